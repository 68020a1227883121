/*
 * Decodes a fixed-layout binary record into a CardDiscoveryData entity and restores its
 * model-defined initial values on reset. The constructor resolves each of the seventeen properties
 * to a byte offset relative to the record's base index, taking it from the entity model when
 * present and from a built-in fallback otherwise, then registers every one of them as an optimized
 * property. map reads each field at base index plus that offset, pulling several bit fields out of
 * one shared 16-bit word by shifting and masking. addEntityPropertyMapper refuses the optimized
 * properties, so these values are not handed to the superclass as separate property mappers and
 * are decoded together in map instead.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * Queries and updates the values for the universal probing properties of a CardDiscoveryData
 *
 */
public final class CardDiscoveryDataMapper extends AbstractEntityMapper
{
    /**
     * The log variable
     */
    private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);

    /**
     * Property offset
     */
    private final int dataValid;

    /**
     * Property offset
     */
    private final int configuredSdiIndex;

    /**
     * Property offset
     */
    private final int buildNumber;

    /**
     * Property offset
     */
    private final int densiteFrameIpAddress;

    /**
     * Property offset
     */
    private final int densiteFrameSlotNumber;

    /**
     * Property offset
     */
    private final int headId;

    /**
     * Property offset
     */
    private final int frameFan1;

    /**
     * Property offset
     */
    private final int frameFan2;

    /**
     * Property offset
     */
    private final int ps2Fan;

    /**
     * Property offset
     */
    private final int ps1Fan;

    /**
     * Property offset
     */
    private final int ps1Status;

    /**
     * Property offset
     */
    private final int ps2Status;

    /**
     * Property offset
     */
    private final int ps1Voltage;

    /**
     * Property offset
     */
    private final int ps2Voltage;

    /**
     * Property offset
     */
    private final int densiteLedStatus;

    /**
     * Property offset
     */
    private final int densiteFrameType;

    /**
     * Property offset
     */
    private final int cardIpAddress;

    /**
     * Constructor sets initial data values for a default entity
     *
     * @param theOID the OID for the mapper
     * @param aEntity the data model entity
     * @param aIndex the data buffer offset
     * @param aValue the data instance the mapper should update
     * @throws DataException if the entity data cannot be instantiated.
     */
    public CardDiscoveryDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
      super(theOID, aEntity, aIndex, aValue);
      // The guard keeps the StringBuilder work off the normal path when debug logging is disabled.
      if (log.isDebugEnabled())
      {
        StringBuilder sb = new StringBuilder("At index ");
        sb.append(aIndex).append("; ");
        sb.append("created mapper ").append(CardDiscoveryDataMapper.class.getName()).append(" with OID=").append(theOID);
        log.debug(sb.toString());
      }

      // Each lookup follows one pattern: use the model's offset if the probing property exists,
      // otherwise assign a fallback offset and log an error but keep constructing. Because the
      // offset fields are final, both branches must assign exactly once; a missing model entry
      // therefore does not fail construction, it makes map read that field from the fallback
      // position.
      ProbingProperty prop = (ProbingProperty)getEntity().getProbingProperty("dataValid");
      if (prop != null)
      {
        dataValid = prop.getOffset();
      }
      else
      {
        dataValid = 0;
        log.error("Property for dataValid is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("configuredSdiIndex");
      if (prop != null)
      {
        configuredSdiIndex = prop.getOffset();
      }
      else
      {
        // Fallback offsets advance by field width from the base index: dataValid at 0 (short),
        // configuredSdiIndex at 2 (short), buildNumber at 4 (int), densiteFrameIpAddress at 8
        // (int), densiteFrameSlotNumber at 12 (short), headId at 14 (short).
        configuredSdiIndex = 2;
        log.error("Property for configuredSdiIndex is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("buildNumber");
      if (prop != null)
      {
        buildNumber = prop.getOffset();
      }
      else
      {
        buildNumber = 4;
        log.error("Property for buildNumber is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("densiteFrameIpAddress");
      if (prop != null)
      {
        densiteFrameIpAddress = prop.getOffset();
      }
      else
      {
        densiteFrameIpAddress = 8;
        log.error("Property for densiteFrameIpAddress is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("densiteFrameSlotNumber");
      if (prop != null)
      {
        densiteFrameSlotNumber = prop.getOffset();
      }
      else
      {
        densiteFrameSlotNumber = 12;
        log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("headId");
      if (prop != null)
      {
        headId = prop.getOffset();
      }
      else
      {
        headId = 14;
        log.error("Property for headId is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("frameFan1");
      if (prop != null)
      {
        frameFan1 = prop.getOffset();
      }
      else
      {
        // frameFan1 through densiteLedStatus all fall back to offset 16 because they are bit
        // fields packed into the same 16-bit word; map tells them apart only by shift amount and
        // mask, so changing one offset here without its shift in map breaks the decode.
        frameFan1 = 16;
        log.error("Property for frameFan1 is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("frameFan2");
      if (prop != null)
      {
        frameFan2 = prop.getOffset();
      }
      else
      {
        frameFan2 = 16;
        log.error("Property for frameFan2 is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("ps2Fan");
      if (prop != null)
      {
        ps2Fan = prop.getOffset();
      }
      else
      {
        ps2Fan = 16;
        log.error("Property for ps2Fan is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("ps1Fan");
      if (prop != null)
      {
        ps1Fan = prop.getOffset();
      }
      else
      {
        ps1Fan = 16;
        log.error("Property for ps1Fan is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("ps1Status");
      if (prop != null)
      {
        ps1Status = prop.getOffset();
      }
      else
      {
        ps1Status = 16;
        log.error("Property for ps1Status is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("ps2Status");
      if (prop != null)
      {
        ps2Status = prop.getOffset();
      }
      else
      {
        ps2Status = 16;
        log.error("Property for ps2Status is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("ps1Voltage");
      if (prop != null)
      {
        ps1Voltage = prop.getOffset();
      }
      else
      {
        ps1Voltage = 16;
        log.error("Property for ps1Voltage is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("ps2Voltage");
      if (prop != null)
      {
        ps2Voltage = prop.getOffset();
      }
      else
      {
        ps2Voltage = 16;
        log.error("Property for ps2Voltage is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("densiteLedStatus");
      if (prop != null)
      {
        densiteLedStatus = prop.getOffset();
      }
      else
      {
        densiteLedStatus = 16;
        log.error("Property for densiteLedStatus is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("densiteFrameType");
      if (prop != null)
      {
        densiteFrameType = prop.getOffset();
      }
      else
      {
        // densiteFrameType falls back to offset 20 and is read as a single byte; cardIpAddress at
        // 22 is a four-byte int, so the default layout covers bytes 0 through 25 after the base
        // index.
        densiteFrameType = 20;
        log.error("Property for densiteFrameType is null for mapper " + getURI());
      }
      prop = (ProbingProperty)getEntity().getProbingProperty("cardIpAddress");
      if (prop != null)
      {
        cardIpAddress = prop.getOffset();
      }
      else
      {
        cardIpAddress = 22;
        log.error("Property for cardIpAddress is null for mapper " + getURI());
      }
      // Marking every decoded property as optimized is what makes addEntityPropertyMapper skip
      // per-property mappers for them; any property added to map must also be registered here, and
      // any registered here must be decoded in map, or its value is never written.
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

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
      // data is the entity instance passed to the constructor, cast to the concrete type; the
      // timestamp is set before the field values, all from the same buffer snapshot.
      CardDiscoveryData newdata = (CardDiscoveryData)data;
      newdata.setTimestamp(timestamp);
      // Only the lowest bit of the dataValid word is kept, so any value in that short yields 0 or
      // 1.
      newdata.setDataValid((short)(aReadBuffer.getShort(index + dataValid) & 0x0001));
      // Whole-width fields are copied unmasked in the buffer's current byte order, so a short or
      // int read keeps its sign, and a value with the high bit set arrives negative.
      newdata.setConfiguredSdiIndex((short)(aReadBuffer.getShort(index + configuredSdiIndex)));
      newdata.setBuildNumber((int)(aReadBuffer.getInt(index + buildNumber)));
      newdata.setDensiteFrameIpAddress((int)(aReadBuffer.getInt(index + densiteFrameIpAddress)));
      newdata.setDensiteFrameSlotNumber((short)(aReadBuffer.getShort(index + densiteFrameSlotNumber)));
      newdata.setHeadId((short)(aReadBuffer.getShort(index + headId)));
      // getShort sign-extends to int before the unsigned shift, but every shift here is at most 12
      // and every mask at most two bits, so the extended high bits never reach the result. Worked
      // example with word 0x0253 (bits 0000 0010 0101 0011): frameFan1 bit 0 is 1, frameFan2 bit 1
      // is 1, ps2Fan bit 2 is 0, ps1Fan bit 3 is 0.
      newdata.setFrameFan1((short)((aReadBuffer.getShort(index + frameFan1) >>> 0) & 0x0001));
      newdata.setFrameFan2((short)((aReadBuffer.getShort(index + frameFan2) >>> 1) & 0x0001));
      newdata.setPs2Fan((short)((aReadBuffer.getShort(index + ps2Fan) >>> 2) & 0x0001));
      newdata.setPs1Fan((short)((aReadBuffer.getShort(index + ps1Fan) >>> 3) & 0x0001));
      // Two-bit fields: with 0x0253, ps1Status is (0x0253 >>> 4) & 3 = 0x25 & 3 = 1, and ps2Status
      // below is (0x0253 >>> 6) & 3 = 9 & 3 = 1.
      newdata.setPs1Status((short)((aReadBuffer.getShort(index + ps1Status) >>> 4) & 0x0003));
      newdata.setPs2Status((short)((aReadBuffer.getShort(index + ps2Status) >>> 6) & 0x0003));
      // With 0x0253, ps1Voltage is (595 >>> 9) & 1 = 1 and ps2Voltage is (595 >>> 10) & 1 = 0;
      // bits 8 and 11 of the word are not read by this method.
      newdata.setPs1Voltage((short)((aReadBuffer.getShort(index + ps1Voltage) >>> 9) & 0x0001));
      newdata.setPs2Voltage((short)((aReadBuffer.getShort(index + ps2Voltage) >>> 10) & 0x0001));
      // densiteLedStatus takes bits 12 and 13, giving a value from 0 to 3; with 0x0253 it is 0.
      newdata.setDensiteLedStatus((short)((aReadBuffer.getShort(index + densiteLedStatus) >>> 12) & 0x0003));
      // A single byte is read, so the frame type ranges from -128 to 127 as stored.
      newdata.setDensiteFrameType((byte)(aReadBuffer.get(index + densiteFrameType)));
      newdata.setCardIpAddress((int)(aReadBuffer.getInt(index + cardIpAddress)));
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
      // The superclass reset runs first, then each property found in the model overwrites its
      // field with the model's initial value; a field whose property is absent keeps whatever
      // state the superclass reset left. Each property present must be a ProbingProperty, since
      // the cast would otherwise throw.
      super.reset(timestamp);
      CardDiscoveryData newdata = (CardDiscoveryData)data;

      ProbingProperty dataValidProperty = (ProbingProperty) getEntity().getProperty("dataValid");
      if (dataValidProperty != null)
      {
        // The narrowing cast keeps only the low 16 bits of the initial value, so an initial value
        // of 70000 would be stored as 4464.
        newdata.setDataValid((short) dataValidProperty.getInitial());
      }

      ProbingProperty configuredSdiIndexProperty = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");
      if (configuredSdiIndexProperty != null)
      {
        newdata.setConfiguredSdiIndex((short) configuredSdiIndexProperty.getInitial());
      }

      ProbingProperty buildNumberProperty = (ProbingProperty) getEntity().getProperty("buildNumber");
      if (buildNumberProperty != null)
      {
        // An int cast here is the full field width, so no truncation occurs for initial values
        // within int range.
        newdata.setBuildNumber((int) buildNumberProperty.getInitial());
      }

      ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");
      if (densiteFrameIpAddressProperty != null)
      {
        newdata.setDensiteFrameIpAddress((int) densiteFrameIpAddressProperty.getInitial());
      }

      ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");
      if (densiteFrameSlotNumberProperty != null)
      {
        newdata.setDensiteFrameSlotNumber((short) densiteFrameSlotNumberProperty.getInitial());
      }

      ProbingProperty headIdProperty = (ProbingProperty) getEntity().getProperty("headId");
      if (headIdProperty != null)
      {
        newdata.setHeadId((short) headIdProperty.getInitial());
      }

      ProbingProperty frameFan1Property = (ProbingProperty) getEntity().getProperty("frameFan1");
      if (frameFan1Property != null)
      {
        // Bit-field initial values are stored as given, not masked to their bit width as map does,
        // so an initial value of 2 here yields a frameFan1 that map itself could never produce.
        newdata.setFrameFan1((short) frameFan1Property.getInitial());
      }

      ProbingProperty frameFan2Property = (ProbingProperty) getEntity().getProperty("frameFan2");
      if (frameFan2Property != null)
      {
        newdata.setFrameFan2((short) frameFan2Property.getInitial());
      }

      ProbingProperty ps2FanProperty = (ProbingProperty) getEntity().getProperty("ps2Fan");
      if (ps2FanProperty != null)
      {
        newdata.setPs2Fan((short) ps2FanProperty.getInitial());
      }

      ProbingProperty ps1FanProperty = (ProbingProperty) getEntity().getProperty("ps1Fan");
      if (ps1FanProperty != null)
      {
        newdata.setPs1Fan((short) ps1FanProperty.getInitial());
      }

      ProbingProperty ps1StatusProperty = (ProbingProperty) getEntity().getProperty("ps1Status");
      if (ps1StatusProperty != null)
      {
        newdata.setPs1Status((short) ps1StatusProperty.getInitial());
      }

      ProbingProperty ps2StatusProperty = (ProbingProperty) getEntity().getProperty("ps2Status");
      if (ps2StatusProperty != null)
      {
        newdata.setPs2Status((short) ps2StatusProperty.getInitial());
      }

      ProbingProperty ps1VoltageProperty = (ProbingProperty) getEntity().getProperty("ps1Voltage");
      if (ps1VoltageProperty != null)
      {
        newdata.setPs1Voltage((short) ps1VoltageProperty.getInitial());
      }

      ProbingProperty ps2VoltageProperty = (ProbingProperty) getEntity().getProperty("ps2Voltage");
      if (ps2VoltageProperty != null)
      {
        newdata.setPs2Voltage((short) ps2VoltageProperty.getInitial());
      }

      ProbingProperty densiteLedStatusProperty = (ProbingProperty) getEntity().getProperty("densiteLedStatus");
      if (densiteLedStatusProperty != null)
      {
        newdata.setDensiteLedStatus((short) densiteLedStatusProperty.getInitial());
      }

      ProbingProperty densiteFrameTypeProperty = (ProbingProperty) getEntity().getProperty("densiteFrameType");
      if (densiteFrameTypeProperty != null)
      {
        // The byte cast keeps the low 8 bits, so an initial value of 300 would be stored as 44.
        newdata.setDensiteFrameType((byte) densiteFrameTypeProperty.getInitial());
      }

      ProbingProperty cardIpAddressProperty = (ProbingProperty) getEntity().getProperty("cardIpAddress");
      if (cardIpAddressProperty != null)
      {
        newdata.setCardIpAddress((int) cardIpAddressProperty.getInitial());
      }

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
      // Property mappers whose model id was registered as optimized are silently dropped, because
      // map already decodes those values; every other mapper is passed to the superclass
      // unchanged.
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
        super.addEntityPropertyMapper(aPropertyMapper);
      }
    }

}
