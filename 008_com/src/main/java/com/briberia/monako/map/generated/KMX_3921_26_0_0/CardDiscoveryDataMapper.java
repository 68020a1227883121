/*
 * Decodes one card's discovery block from a raw status buffer into a CardDiscoveryData record. The
 * constructor resolves each field's byte offset once from the entity's probing properties, falls
 * back to a fixed offset and logs an error when a property is absent, and registers every one of
 * these properties as optimized. map then reads each field at the mapper's base index plus its
 * cached offset, reset restores the initial values declared on the entity, and
 * addEntityPropertyMapper drops property mappers for fields this class already decodes. The
 * constructor must complete before map is called, because map relies on the final offset fields it
 * sets.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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
 * <code>CardDiscoveryDataMapper</code>
 */
public final class CardDiscoveryDataMapper extends AbstractEntityMapper
{
	/**
	 * One logger shared by all instances, used for the construction debug message and for the
	 * missing-property errors.
	 */
	private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);
	// TODO: These indices could be calculated.
	private final int dataValid;
	
	/**
	 * Each offset here is relative to index, this mapper's start in the buffer, and is fixed for
	 * the mapper's lifetime once the constructor assigns it.
	 */
	private final int configuredSdiIndex;
	
	private final int buildNumber;
	
	/**
	 * The frame IP address is read with getInt, so it spans four bytes from its offset; with the
	 * fallback of 8 that is bytes 8 to 11.
	 */
	private final int densiteFrameIpAddress;
	
	private final int densiteFrameSlotNumber;
	
	private final int headId;
	
	/**
	 * frameFan1 through the LED status field all fall back to offset 16 because map pulls them out
	 * as separate bit groups of the same 16-bit word.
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
     * Constructor for <code>CardDiscoveryDataMapper</code> object.
     * 
     * @param theOID the OID of the mapper
     * @param aEntity the entity this mapper is based upon
     * @param aIndex the index of this mapper's data in the buffer
     * @param aValue the value of this mapper's data
     * @throws DataException if there's a problem creating the mapper
     */
	public CardDiscoveryDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the concatenated message when debug logging is off.
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + CardDiscoveryDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Cache the buffer indices for the properties since they don't change
	    // initialise ints from properties, which will later be used in map() as constants
		
		ProbingProperty prop = getEntity().getProbingProperty("dataValid");
	    // When the entity lacks the property, the field takes a fixed fallback offset and an error
	    // is logged rather than thrown, so construction still succeeds; the same pattern repeats
	    // for every field below.
	    if (prop!=null)
	    {
	        dataValid = prop.getOffset();
	    }
	    else
	    {
	        dataValid = 0;
	        // getURI in the message identifies which mapper instance is missing the property.
	        log.error("Property for dataValid is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("configuredSdiIndex");
	    if (prop!=null)
	    {
	        configuredSdiIndex = prop.getOffset();
	    }
	    else
	    {
	        // The fallback offsets follow field widths: a short at 2 covers bytes 2 and 3, so the
	        // next field can start at 4.
	        configuredSdiIndex = 2;
	        log.error("Property for configuredSdiIndex is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("buildNumber");
	    if (prop!=null)
	    {
	        buildNumber = prop.getOffset();
	    }
	    else
	    {
	        // buildNumber is read as a four-byte int, so its fallback at 4 covers bytes 4 to 7 and
	        // the following fallback starts at 8.
	        buildNumber = 4;
	        log.error("Property for buildNumber is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("densiteFrameIpAddress");
	    if (prop!=null)
	    {
	        densiteFrameIpAddress = prop.getOffset();
	    }
	    else
	    {
	        densiteFrameIpAddress = 8;
	        log.error("Property for densiteFrameIpAddress is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
	    if (prop!=null)
	    {
	        densiteFrameSlotNumber = prop.getOffset();
	    }
	    else
	    {
	        densiteFrameSlotNumber = 12;
	        log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("headId");
	    if (prop!=null)
	    {
	        headId = prop.getOffset();
	    }
	    else
	    {
	        headId = 14;
	        log.error("Property for headId is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("frameFan1");
	    if (prop!=null)
	    {
	        frameFan1 = prop.getOffset();
	    }
	    else
	    {
	        frameFan1 = 16;
	        log.error("Property for frameFan1 is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("frameFan2");
	    if (prop!=null)
	    {
	        frameFan2 = prop.getOffset();
	    }
	    else
	    {
	        frameFan2 = 16;
	        log.error("Property for frameFan2 is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("ps2Fan");
	    if (prop!=null)
	    {
	        ps2Fan = prop.getOffset();
	    }
	    else
	    {
	        ps2Fan = 16;
	        log.error("Property for ps2Fan is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("ps1Fan");
	    if (prop!=null)
	    {
	        ps1Fan = prop.getOffset();
	    }
	    else
	    {
	        ps1Fan = 16;
	        log.error("Property for ps1Fan is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("ps1Status");
	    if (prop!=null)
	    {
	        ps1Status = prop.getOffset();
	    }
	    else
	    {
	        ps1Status = 16;
	        log.error("Property for ps1Status is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("ps2Status");
	    if (prop!=null)
	    {
	        ps2Status = prop.getOffset();
	    }
	    else
	    {
	        ps2Status = 16;
	        log.error("Property for ps2Status is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("ps1Voltage");
	    if (prop!=null)
	    {
	        ps1Voltage = prop.getOffset();
	    }
	    else
	    {
	        ps1Voltage = 16;
	        log.error("Property for ps1Voltage is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("ps2Voltage");
	    if (prop!=null)
	    {
	        ps2Voltage = prop.getOffset();
	    }
	    else
	    {
	        ps2Voltage = 16;
	        log.error("Property for ps2Voltage is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("densiteLedStatus");
	    if (prop!=null)
	    {
	        densiteLedStatus = prop.getOffset();
	    }
	    else
	    {
	        densiteLedStatus = 16;
	        log.error("Property for densiteLedStatus is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("densiteFrameType");
	    if (prop!=null)
	    {
	        densiteFrameType = prop.getOffset();
	    }
	    else
	    {
	        // The frame type is a single byte at its fallback of 20, and the card IP address is an
	        // int at 22, covering bytes 22 to 25.
	        densiteFrameType = 20;
	        log.error("Property for densiteFrameType is null for mapper " + getURI());
	    }
	    
	    prop = getEntity().getProbingProperty("cardIpAddress");
	    if (prop!=null)
	    {
	        cardIpAddress = prop.getOffset();
	    }
	    else
	    {
	        cardIpAddress = 22;
	        log.error("Property for cardIpAddress is null for mapper " + getURI());
	    }
	    
	    // All the mappers for these properties are this mapper, so add them as 'optimized' - they're already contained
	    // in this mapper. See the addEntityPropertyMapper method.
	    
	    addOptimizedProperty(aEntity.getProperty("dataValid"));
	    
	    // Every property decoded in map has to be registered here; an unregistered one would fail
	    // isOptimizedProperty and be passed on to the superclass by addEntityPropertyMapper.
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
	 * Fills the record held in data in place, using absolute reads, so the buffer's position is
	 * not changed and the same buffer can be read by other mappers.
	 */
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
	{
		// Downcast the data held by this mapper
		CardDiscoveryData newdata = (CardDiscoveryData)data;
		
		// All bit ops are done as ints since byte ops are signed and therefore
		// things like 0xFF come out as -1 etc.
		newdata.setTimestamp(timestamp);

		// getShort returns a signed value that is sign-extended to int before masking; & 0x01
		// keeps only bit 0, so a word of 0x0003 gives 1.
		newdata.setDataValid((short)(aReadBuffer.getShort(index + dataValid) & 0x01));

		// Whole 16-bit fields are stored as read, without masking, so values at or above 0x8000
		// arrive as negative shorts.
		newdata.setConfiguredSdiIndex((short)aReadBuffer.getShort(index + configuredSdiIndex));

		// Four bytes are read in the buffer's configured byte order.
		newdata.setBuildNumber(aReadBuffer.getInt(index + buildNumber));

		newdata.setDensiteFrameIpAddress(aReadBuffer.getInt(index + densiteFrameIpAddress));

		newdata.setDensiteFrameSlotNumber((short)aReadBuffer.getShort(index + densiteFrameSlotNumber));

		newdata.setHeadId((short)aReadBuffer.getShort(index + headId));

		// The word at these offsets packs bit 0 as frame fan 1, bit 1 fan 2, bit 2 and bit 3 the
		// supply fans, bits 4-5 and 6-7 the supply statuses, bits 9 and 10 the supply voltages and
		// bits 12-13 the LED status. For 0x1231 this gives fan 1 = 1, supply 1 status = 3, supply
		// 2 status = 0, supply 1 voltage = 1, supply 2 voltage = 0 and LED status = 1.
		newdata.setFrameFan1((short)(aReadBuffer.getShort(index + frameFan1) & 0x01));

		newdata.setFrameFan2((short)((aReadBuffer.getShort(index + frameFan2) >>> 1) & 0x01));

		newdata.setPs2Fan((short)((aReadBuffer.getShort(index + ps2Fan) >>> 2) & 0x01));

		newdata.setPs1Fan((short)((aReadBuffer.getShort(index + ps1Fan) >>> 3) & 0x01));

		// Two-bit groups use mask 0x03, so the result is 0 to 3; the mask is what removes the
		// sign-extended high bits that the unsigned shift of a negative short leaves.
		newdata.setPs1Status((short)((aReadBuffer.getShort(index + ps1Status) >>> 4) & 0x03));

		newdata.setPs2Status((short)((aReadBuffer.getShort(index + ps2Status) >>> 6) & 0x03));

		newdata.setPs1Voltage((short)((aReadBuffer.getShort(index + ps1Voltage) >>> 9) & 0x01));

		newdata.setPs2Voltage((short)((aReadBuffer.getShort(index + ps2Voltage) >>> 10) & 0x01));

		newdata.setDensiteLedStatus((short)((aReadBuffer.getShort(index + densiteLedStatus) >>> 12) & 0x03));

		// get reads one signed byte, so values from 0x80 to 0xFF are stored as negatives.
		newdata.setDensiteFrameType((byte)aReadBuffer.get(index + densiteFrameType));

		newdata.setCardIpAddress(aReadBuffer.getInt(index + cardIpAddress));

	}
	
	/**
	 * super.reset runs first, and each field is then overwritten with its declared initial value;
	 * a field whose property is missing keeps whatever value it held.
	 */
	@Override
	public void reset(long timestamp) throws DataException 
	{
		super.reset(timestamp);

		// Downcast the data held by this mapper
		CardDiscoveryData newdata = (CardDiscoveryData)data;
		
		// The initial value is narrowed to short, so out-of-range values wrap; for example 70000
		// becomes 4464.
		ProbingProperty dataValidProperty = (ProbingProperty)getEntity().getProperty("dataValid");
		if (dataValidProperty!=null)
		{
		    newdata.setDataValid((short)dataValidProperty.getInitial());
		}
		
		ProbingProperty configuredSdiIndexProperty = (ProbingProperty)getEntity().getProperty("configuredSdiIndex");
		if (configuredSdiIndexProperty!=null)
		{
		    newdata.setConfiguredSdiIndex((short)configuredSdiIndexProperty.getInitial());
		}
		
		ProbingProperty buildNumberProperty = (ProbingProperty)getEntity().getProperty("buildNumber");
		if (buildNumberProperty!=null)
		{
		    // The int fields take the initial value without narrowing.
		    newdata.setBuildNumber(buildNumberProperty.getInitial());
		}
		
		ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty)getEntity().getProperty("densiteFrameIpAddress");
		if (densiteFrameIpAddressProperty!=null)
		{
		    newdata.setDensiteFrameIpAddress(densiteFrameIpAddressProperty.getInitial());
		}
		
		ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty)getEntity().getProperty("densiteFrameSlotNumber");
		if (densiteFrameSlotNumberProperty!=null)
		{
		    newdata.setDensiteFrameSlotNumber((short)densiteFrameSlotNumberProperty.getInitial());
		}
		
		ProbingProperty headIdProperty = (ProbingProperty)getEntity().getProperty("headId");
		if (headIdProperty!=null)
		{
		    newdata.setHeadId((short)headIdProperty.getInitial());
		}
		
		ProbingProperty frameFan1Property = (ProbingProperty)getEntity().getProperty("frameFan1");
		if (frameFan1Property!=null)
		{
		    newdata.setFrameFan1((short)frameFan1Property.getInitial());
		}
		
		ProbingProperty frameFan2Property = (ProbingProperty)getEntity().getProperty("frameFan2");
		if (frameFan2Property!=null)
		{
		    newdata.setFrameFan2((short)frameFan2Property.getInitial());
		}
		
		ProbingProperty ps2FanProperty = (ProbingProperty)getEntity().getProperty("ps2Fan");
		if (ps2FanProperty!=null)
		{
		    newdata.setPs2Fan((short)ps2FanProperty.getInitial());
		}
		
		ProbingProperty ps1FanProperty = (ProbingProperty)getEntity().getProperty("ps1Fan");
		if (ps1FanProperty!=null)
		{
		    newdata.setPs1Fan((short)ps1FanProperty.getInitial());
		}
		
		ProbingProperty ps1StatusProperty = (ProbingProperty)getEntity().getProperty("ps1Status");
		if (ps1StatusProperty!=null)
		{
		    newdata.setPs1Status((short)ps1StatusProperty.getInitial());
		}
		
		ProbingProperty ps2StatusProperty = (ProbingProperty)getEntity().getProperty("ps2Status");
		if (ps2StatusProperty!=null)
		{
		    newdata.setPs2Status((short)ps2StatusProperty.getInitial());
		}
		
		ProbingProperty ps1VoltageProperty = (ProbingProperty)getEntity().getProperty("ps1Voltage");
		if (ps1VoltageProperty!=null)
		{
		    newdata.setPs1Voltage((short)ps1VoltageProperty.getInitial());
		}
		
		ProbingProperty ps2VoltageProperty = (ProbingProperty)getEntity().getProperty("ps2Voltage");
		if (ps2VoltageProperty!=null)
		{
		    newdata.setPs2Voltage((short)ps2VoltageProperty.getInitial());
		}
		
		ProbingProperty densiteLedStatusProperty = (ProbingProperty)getEntity().getProperty("densiteLedStatus");
		if (densiteLedStatusProperty!=null)
		{
		    newdata.setDensiteLedStatus((short)densiteLedStatusProperty.getInitial());
		}
		
		ProbingProperty densiteFrameTypeProperty = (ProbingProperty)getEntity().getProperty("densiteFrameType");
		if (densiteFrameTypeProperty!=null)
		{
		    newdata.setDensiteFrameType((byte)densiteFrameTypeProperty.getInitial());
		}
		
		ProbingProperty cardIpAddressProperty = (ProbingProperty)getEntity().getProperty("cardIpAddress");
		if (cardIpAddressProperty!=null)
		{
		    newdata.setCardIpAddress(cardIpAddressProperty.getInitial());
		}
		

	}	

	/**
	 * Add an EntityPropertyMapper to this mapper. The mapper is only passed on to the super mapper
	 * if its property is not already covered by this mapper.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// A mapper for an optimized property is silently discarded with no error, since map
		// already fills that field.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

	
}
