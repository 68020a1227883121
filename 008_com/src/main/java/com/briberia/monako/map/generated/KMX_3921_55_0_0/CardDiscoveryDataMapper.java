/*
 * Decodes one card-discovery record from a probe's ByteBuffer into the shared CardDiscoveryData
 * object. The constructor resolves a byte offset for each property from the entity model, falling
 * back to a fixed default layout and logging an error when a property is missing. map() then reads
 * each field at the inherited index plus that offset, masking or shifting bit fields out of a
 * shared 16-bit word. reset() writes the model's initial values back into the same object. Every
 * property handled here is registered as optimized, so addEntityPropertyMapper() keeps separate
 * per-property mappers from being added for them.
 */
package com.briberia.monako.map.generated.KMX_3921_55_0_0;

import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for the card discovery entity. It plucks each property from the data buffer at its offset, stores it
 * in the entity and resets the data to the initial values when required.
 */
public final class CardDiscoveryDataMapper extends AbstractEntityMapper {

    /**
     * One static logger serves all instances; it carries the debug trace of each construction and
     * the error for each missing property.
     */
    private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);

    /**
     * Each final offset is the property's byte position relative to the inherited index, fixed
     * once in the constructor and read on every map() call.
     */
    private final int dataValid;
    private final int configuredSdiIndex;
    private final int buildNumber;
    private final int densiteFrameIpAddress;
    private final int densiteFrameSlotNumber;
    private final int headId;
    /**
     * frameFan1 through densiteLedStatus all default to offset 16 because they are bit ranges
     * inside one 16-bit word; map() tells them apart by shift and mask, not by offset.
     */
    private final int frameFan1;
    private final int frameFan2;
    private final int ps2Fan;
    private final int ps1Fan;
    private final int ps1Status;
    private final int ps2Status;
    private final int ps1Voltage;
    private final int ps2Voltage;
    private final int densiteLedStatus;
    private final int densiteFrameType;
    private final int cardIpAddress;

    /**
     * Create a new CardDiscoveryDataMapper; the offset of each property is taken from the entity, or a default
     * offset is used when the property is missing.
     * 
     * @param theOID IN The OID of this mapper
     * @param aEntity IN The entity to map
     * @param aIndex IN The index of this mapper for multiplex properties
     * @param aValue IN The entity data to map supplied from the probe
     * @throws DataException IF there is a problem creating the mapper
     */
    public CardDiscoveryDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
    	
        // Java requires the super call first; getEntity() and getURI() below read the entity and
        // identity recorded by the parent constructor.
        super(theOID, aEntity, aIndex, aValue);

        // The guard skips building the concatenated message when debug logging is off, since
        // construction can happen once per multiplex index.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CardDiscoveryDataMapper.class.getName() + " with OID=" + theOID);
        }

        // A missing property does not abort construction: the offset falls back to the default
        // layout and an error is logged, so later reads use the default position instead.
        ProbingProperty prop = getEntity().getProbingProperty("dataValid");
      
        if (prop != null) {
            dataValid = prop.getOffset();
        } else {
            // The defaults form a packed layout matching the widths read in map(): a short at 0, a
            // short at 2, an int at 4 spanning bytes 4 to 7, then an int at 8.
            dataValid = 0;
            
            log.error("Property for dataValid is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("configuredSdiIndex");
      
        if (prop != null) {
            configuredSdiIndex = prop.getOffset();
        } else {
            configuredSdiIndex = 2;
            
            log.error("Property for configuredSdiIndex is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("buildNumber");
      
        if (prop != null) {
            buildNumber = prop.getOffset();
        } else {
            buildNumber = 4;
            
            log.error("Property for buildNumber is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("densiteFrameIpAddress");
      
        if (prop != null) {
            densiteFrameIpAddress = prop.getOffset();
        } else {
            densiteFrameIpAddress = 8;
            
            log.error("Property for densiteFrameIpAddress is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
      
        if (prop != null) {
            densiteFrameSlotNumber = prop.getOffset();
        } else {
            // Slot number (short) at 12 and head id (short) at 14 fill the bytes up to the shared
            // bit-field word at 16.
            densiteFrameSlotNumber = 12;
            
            log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("headId");
      
        if (prop != null) {
            headId = prop.getOffset();
        } else {
            headId = 14;
            
            log.error("Property for headId is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("frameFan1");
      
        if (prop != null) {
            frameFan1 = prop.getOffset();
        } else {
            frameFan1 = 16;
            
            log.error("Property for frameFan1 is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("frameFan2");
      
        if (prop != null) {
            frameFan2 = prop.getOffset();
        } else {
            frameFan2 = 16;
            
            log.error("Property for frameFan2 is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ps2Fan");
      
        if (prop != null) {
            ps2Fan = prop.getOffset();
        } else {
            ps2Fan = 16;
            
            log.error("Property for ps2Fan is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ps1Fan");
      
        if (prop != null) {
            ps1Fan = prop.getOffset();
        } else {
            ps1Fan = 16;
            
            log.error("Property for ps1Fan is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ps1Status");
      
        if (prop != null) {
            ps1Status = prop.getOffset();
        } else {
            ps1Status = 16;
            
            log.error("Property for ps1Status is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ps2Status");
      
        if (prop != null) {
            ps2Status = prop.getOffset();
        } else {
            ps2Status = 16;
            
            log.error("Property for ps2Status is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ps1Voltage");
      
        if (prop != null) {
            ps1Voltage = prop.getOffset();
        } else {
            ps1Voltage = 16;
            
            log.error("Property for ps1Voltage is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ps2Voltage");
      
        if (prop != null) {
            ps2Voltage = prop.getOffset();
        } else {
            ps2Voltage = 16;
            
            log.error("Property for ps2Voltage is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("densiteLedStatus");
      
        if (prop != null) {
            densiteLedStatus = prop.getOffset();
        } else {
            densiteLedStatus = 16;
            
            log.error("Property for densiteLedStatus is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("densiteFrameType");
      
        if (prop != null) {
            densiteFrameType = prop.getOffset();
        } else {
            // Frame type is a single byte at default offset 20, and the card address int at 22
            // ends at byte 25. Under the default layout, the buffer must therefore hold at least
            // 26 bytes past index.
            densiteFrameType = 20;
            
            log.error("Property for densiteFrameType is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("cardIpAddress");
      
        if (prop != null) {
            cardIpAddress = prop.getOffset();
        } else {
            cardIpAddress = 22;
            
            log.error("Property for cardIpAddress is null for mapper " + getURI());
        }
        // Registering these properties as optimized is what makes addEntityPropertyMapper() drop
        // their individual mappers. Those mappers are added after construction, so registration
        // completes before any of them arrive.
        addOptimizedProperty(aEntity.getProperty("dataValid"));
        addOptimizedProperty(aEntity.getProperty("configuredSdiIndex"));
        addOptimizedProperty(aEntity.getProperty("buildNumber"));
        addOptimizedProperty(aEntity.getProperty("densiteFrameIpAddress"));
        addOptimizedProperty(aEntity.getProperty("densiteFrameSlotNumber"));
        addOptimizedProperty(aEntity.getProperty("headId"));
        addOptimizedProperty(aEntity.getProperty("frameFan1"));
        addOptimizedProperty(aEntity.getProperty("frameFan2"));
        addOptimizedProperty(aEntity.getProperty("ps2Fan"));
        addOptimizedProperty(aEntity.getProperty("ps1Fan"));
        addOptimizedProperty(aEntity.getProperty("ps1Status"));
        addOptimizedProperty(aEntity.getProperty("ps2Status"));
        addOptimizedProperty(aEntity.getProperty("ps1Voltage"));
        addOptimizedProperty(aEntity.getProperty("ps2Voltage"));
        addOptimizedProperty(aEntity.getProperty("densiteLedStatus"));
        addOptimizedProperty(aEntity.getProperty("densiteFrameType"));
        addOptimizedProperty(aEntity.getProperty("cardIpAddress"));
        
    }

    /**
     * @param aReadBuffer IN the buffer to extract data from
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The same data object is reused on every call and each field is overwritten in place. A
        // data object of another type fails here with ClassCastException before any field is
        // touched.
        CardDiscoveryData newdata = (CardDiscoveryData) data;

        newdata.setTimestamp(timestamp);
        
        
        
        // Absolute getShort/getInt/get reads use index plus offset, leave the buffer position
        // unchanged and follow the buffer's byte order. A read past the limit throws
        // IndexOutOfBoundsException, leaving the fields written so far updated. Only bit 0 is kept
        // for dataValid.
        newdata.setDataValid((short) (aReadBuffer.getShort(index + dataValid) & 0x1));
        
        
        
        // The & 0xFFFF widens to int and the cast narrows back, so the stored short equals the raw
        // bits; a raw 0xFFFF is still stored as -1.
        newdata.setConfiguredSdiIndex((short) (aReadBuffer.getShort(index + configuredSdiIndex) & 0xFFFF));
        
        
        
        // Build number and frame IP address are stored as whole signed ints with no masking.
        newdata.setBuildNumber(aReadBuffer.getInt(index + buildNumber));
        
        
        
        newdata.setDensiteFrameIpAddress(aReadBuffer.getInt(index + densiteFrameIpAddress));
        
        
        
        newdata.setDensiteFrameSlotNumber((short) (aReadBuffer.getShort(index + densiteFrameSlotNumber) & 0xFFFF));
        
        
        
        // Head id is stored exactly as read, sign included, with no mask.
        newdata.setHeadId(aReadBuffer.getShort(index + headId));
        
        
        
        // Bits of the shared word: 0 frameFan1, 1 frameFan2, 2 ps2Fan, 3 ps1Fan, 4-5 ps1Status,
        // 6-7 ps2Status, 9 ps1Voltage, 10 ps2Voltage, 12-13 densiteLedStatus. For a word of 0x1235
        // these decode as 1, 0, 1, 0, 3, 0, 1, 0, 1.
        newdata.setFrameFan1((short) (aReadBuffer.getShort(index + frameFan1) & 0x1));
        
        
        
        // Shift binds tighter than &, so the word is shifted right first and then masked. getShort
        // sign-extends to int, but every mask is narrower than the remaining low bits, so extended
        // sign bits never reach the result.
        newdata.setFrameFan2((short) (aReadBuffer.getShort(index + frameFan2) >>> 1 & 0x1));
        
        
        
        newdata.setPs2Fan((short) (aReadBuffer.getShort(index + ps2Fan) >>> 2 & 0x1));
        
        
        
        newdata.setPs1Fan((short) (aReadBuffer.getShort(index + ps1Fan) >>> 3 & 0x1));
        
        
        
        // Two-bit fields use mask 0x3 and so range 0 to 3; with 0x1235, (0x1235 >>> 4) is 0x123,
        // and 0x123 & 0x3 gives 3.
        newdata.setPs1Status((short) (aReadBuffer.getShort(index + ps1Status) >>> 4 & 0x3));
        
        
        
        newdata.setPs2Status((short) (aReadBuffer.getShort(index + ps2Status) >>> 6 & 0x3));
        
        
        
        // Bit 8 and bit 11 are not read into any field here.
        newdata.setPs1Voltage((short) (aReadBuffer.getShort(index + ps1Voltage) >>> 9 & 0x1));
        
        
        
        newdata.setPs2Voltage((short) (aReadBuffer.getShort(index + ps2Voltage) >>> 10 & 0x1));
        
        
        
        // 0x1235 >>> 12 is 1, and 1 & 0x3 stores 1; bits 14 and 15 are ignored.
        newdata.setDensiteLedStatus((short) (aReadBuffer.getShort(index + densiteLedStatus) >>> 12 & 0x3));
        
        
        
        // The & 0xFF followed by the byte cast keeps the raw byte unchanged, so values above 127
        // are stored as negative bytes.
        newdata.setDensiteFrameType((byte) (aReadBuffer.get(index + densiteFrameType) & 0xFF));
        
        
        
        newdata.setCardIpAddress(aReadBuffer.getInt(index + cardIpAddress));
        
    }

    /**
     * Reset all properties that exist in the entity to their initial values.
     * 
     * @throws DataException If there is a problem resetting a property value to its default
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The parent reset runs before the per-field writes below, so these initial values are the
        // last ones written to the data.
        super.reset(timestamp);

        CardDiscoveryData newdata = (CardDiscoveryData) data;

        // Unlike the constructor, reset looks each property up through getProperty() and casts it
        // to ProbingProperty. A property that is absent leaves its field holding whatever map()
        // last stored.
        ProbingProperty dataValidProperty = (ProbingProperty) getEntity().getProperty("dataValid");
      
        if (null != dataValidProperty) {
        // The initial value is narrowed to the setter's type with a cast; for short fields only
        // its low 16 bits survive.
        newdata.setDataValid((short) dataValidProperty.getInitial());
        
        
        }
        ProbingProperty configuredSdiIndexProperty = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");
      
        if (null != configuredSdiIndexProperty) {
        newdata.setConfiguredSdiIndex((short) configuredSdiIndexProperty.getInitial());
        
        
        }
        ProbingProperty buildNumberProperty = (ProbingProperty) getEntity().getProperty("buildNumber");
      
        if (null != buildNumberProperty) {
        // Build number, frame IP address and card IP address take the initial value without a
        // cast, unlike the narrower fields.
        newdata.setBuildNumber(buildNumberProperty.getInitial());
        
        
        }
        ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");
      
        if (null != densiteFrameIpAddressProperty) {
        newdata.setDensiteFrameIpAddress(densiteFrameIpAddressProperty.getInitial());
        
        
        }
        ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");
      
        if (null != densiteFrameSlotNumberProperty) {
        newdata.setDensiteFrameSlotNumber((short) densiteFrameSlotNumberProperty.getInitial());
        
        
        }
        ProbingProperty headIdProperty = (ProbingProperty) getEntity().getProperty("headId");
      
        if (null != headIdProperty) {
        newdata.setHeadId((short) headIdProperty.getInitial());
        
        
        }
        ProbingProperty frameFan1Property = (ProbingProperty) getEntity().getProperty("frameFan1");
      
        if (null != frameFan1Property) {
        newdata.setFrameFan1((short) frameFan1Property.getInitial());
        
        
        }
        ProbingProperty frameFan2Property = (ProbingProperty) getEntity().getProperty("frameFan2");
      
        if (null != frameFan2Property) {
        newdata.setFrameFan2((short) frameFan2Property.getInitial());
        
        
        }
        ProbingProperty ps2FanProperty = (ProbingProperty) getEntity().getProperty("ps2Fan");
      
        if (null != ps2FanProperty) {
        newdata.setPs2Fan((short) ps2FanProperty.getInitial());
        
        
        }
        ProbingProperty ps1FanProperty = (ProbingProperty) getEntity().getProperty("ps1Fan");
      
        if (null != ps1FanProperty) {
        newdata.setPs1Fan((short) ps1FanProperty.getInitial());
        
        
        }
        ProbingProperty ps1StatusProperty = (ProbingProperty) getEntity().getProperty("ps1Status");
      
        if (null != ps1StatusProperty) {
        newdata.setPs1Status((short) ps1StatusProperty.getInitial());
        
        
        }
        ProbingProperty ps2StatusProperty = (ProbingProperty) getEntity().getProperty("ps2Status");
      
        if (null != ps2StatusProperty) {
        newdata.setPs2Status((short) ps2StatusProperty.getInitial());
        
        
        }
        ProbingProperty ps1VoltageProperty = (ProbingProperty) getEntity().getProperty("ps1Voltage");
      
        if (null != ps1VoltageProperty) {
        newdata.setPs1Voltage((short) ps1VoltageProperty.getInitial());
        
        
        }
        ProbingProperty ps2VoltageProperty = (ProbingProperty) getEntity().getProperty("ps2Voltage");
      
        if (null != ps2VoltageProperty) {
        newdata.setPs2Voltage((short) ps2VoltageProperty.getInitial());
        
        
        }
        ProbingProperty densiteLedStatusProperty = (ProbingProperty) getEntity().getProperty("densiteLedStatus");
      
        if (null != densiteLedStatusProperty) {
        newdata.setDensiteLedStatus((short) densiteLedStatusProperty.getInitial());
        
        
        }
        ProbingProperty densiteFrameTypeProperty = (ProbingProperty) getEntity().getProperty("densiteFrameType");
      
        if (null != densiteFrameTypeProperty) {
        // Frame type is narrowed to a byte, keeping only the low 8 bits of the initial value.
        newdata.setDensiteFrameType((byte) densiteFrameTypeProperty.getInitial());
        
        
        }
        ProbingProperty cardIpAddressProperty = (ProbingProperty) getEntity().getProperty("cardIpAddress");
      
        if (null != cardIpAddressProperty) {
        newdata.setCardIpAddress(cardIpAddressProperty.getInitial());
        
        
        }
    }

    /**
     * Optimized properties are mapped directly by this mapper, so only the other properties get registered
     * @param aPropertyMapper IN The mapper that maps a specific property
     * @throws DataMapperException
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // The id is matched against the optimized set filled in the constructor. Mappers for those
        // properties are silently dropped because map() already fills their values, while all
        // others go to the parent's registration.
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {

            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }
}
