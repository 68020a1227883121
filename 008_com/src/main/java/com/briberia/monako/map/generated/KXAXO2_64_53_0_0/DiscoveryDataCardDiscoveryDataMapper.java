package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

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
 *
 *  This DataMapper reads the card discovery data from the device data layout.
 *
 */
public final class DiscoveryDataCardDiscoveryDataMapper extends AbstractEntityMapper {

	// Logging Support
	private static Log log = LogFactory.getLog(DiscoveryDataCardDiscoveryDataMapper.class);

	/**
	 * Byte offsets from the mapper's index. Each comes from the SAM probing property or, if that
	 * property is missing, from a fixed layout below. The fields are final, so every branch must
	 * assign each one exactly once.
	 */
	private final int dataValid;
	private final int configuredSdiIndex;
	private final int buildNumber;
	private final int densiteFrameIpAddress;
	private final int densiteFrameSlotNumber;
	private final int headId;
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

	/**
	 * A missing probing property does not stop construction. It is logged as an error and its
	 * field falls back to a fixed offset. The fallbacks describe a 19-byte block: shorts at 0, 2,
	 * 12 and 14, ints at 4 and 8, a packed 16-bit word at 16 and one byte at 18.
	 */
	public DiscoveryDataCardDiscoveryDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if(log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper "+DiscoveryDataCardDiscoveryDataMapper.class.getName()+" with OID="+theOID);
		}

		// Find the SAM property and retrieve its offset
		ProbingProperty prop = getEntity().getProbingProperty("dataValid");
		if (prop != null) {
			dataValid = prop.getOffset();
		}
		else {
			dataValid = 0;
			log.error("Property for dataValid is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("configuredSdiIndex");
		if (prop != null) {
			configuredSdiIndex = prop.getOffset();
		}
		else {
			configuredSdiIndex = 2;
			log.error("Property for configuredSdiIndex is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("buildNumber");
		if (prop != null) {
			buildNumber = prop.getOffset();
		}
		else {
			buildNumber = 4;
			log.error("Property for buildNumber is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("densiteFrameIpAddress");
		if (prop != null) {
			densiteFrameIpAddress = prop.getOffset();
		}
		else {
			densiteFrameIpAddress = 8;
			log.error("Property for densiteFrameIpAddress is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
		if (prop != null) {
			densiteFrameSlotNumber = prop.getOffset();
		}
		else {
			densiteFrameSlotNumber = 12;
			log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("headId");
		if (prop != null) {
			headId = prop.getOffset();
		}
		else {
			headId = 14;
			log.error("Property for headId is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("frameFan1");
		if (prop != null) {
			frameFan1 = prop.getOffset();
		}
		else {
			// Offset 16 is shared by frameFan1 through densiteLedStatus because they are bit
			// fields of one 16-bit word. map picks each field out with its own shift and mask.
			frameFan1 = 16;
			log.error("Property for frameFan1 is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("frameFan2");
		if (prop != null) {
			frameFan2 = prop.getOffset();
		}
		else {
			frameFan2 = 16;
			log.error("Property for frameFan2 is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("ps2Fan");
		if (prop != null) {
			ps2Fan = prop.getOffset();
		}
		else {
			ps2Fan = 16;
			log.error("Property for ps2Fan is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("ps1Fan");
		if (prop != null) {
			ps1Fan = prop.getOffset();
		}
		else {
			ps1Fan = 16;
			log.error("Property for ps1Fan is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("ps1Status");
		if (prop != null) {
			ps1Status = prop.getOffset();
		}
		else {
			ps1Status = 16;
			log.error("Property for ps1Status is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("ps2Status");
		if (prop != null) {
			ps2Status = prop.getOffset();
		}
		else {
			ps2Status = 16;
			log.error("Property for ps2Status is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("ps1Voltage");
		if (prop != null) {
			ps1Voltage = prop.getOffset();
		}
		else {
			ps1Voltage = 16;
			log.error("Property for ps1Voltage is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("ps2Voltage");
		if (prop != null) {
			ps2Voltage = prop.getOffset();
		}
		else {
			ps2Voltage = 16;
			log.error("Property for ps2Voltage is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("densiteLedStatus");
		if (prop != null) {
			densiteLedStatus = prop.getOffset();
		}
		else {
			densiteLedStatus = 16;
			log.error("Property for densiteLedStatus is null for mapper " + getURI());
		}
		
		// Find the SAM property and retrieve its offset
		prop = getEntity().getProbingProperty("densiteFrameType");
		if (prop != null) {
			densiteFrameType = prop.getOffset();
		}
		else {
			densiteFrameType = 18;
			log.error("Property for densiteFrameType is null for mapper " + getURI());
		}
		
		
		// These properties are all decoded together in map, so they are registered as optimized.
		// addEntityPropertyMapper then adds no separate mapper for them, and each value has a
		// single source.
		addOptimizedProperty( aEntity.getProperty("dataValid"));
		addOptimizedProperty( aEntity.getProperty("configuredSdiIndex"));
		addOptimizedProperty( aEntity.getProperty("buildNumber"));
		addOptimizedProperty( aEntity.getProperty("densiteFrameIpAddress"));
		addOptimizedProperty( aEntity.getProperty("densiteFrameSlotNumber"));
		addOptimizedProperty( aEntity.getProperty("headId"));
		addOptimizedProperty( aEntity.getProperty("frameFan1"));
		addOptimizedProperty( aEntity.getProperty("frameFan2"));
		addOptimizedProperty( aEntity.getProperty("ps2Fan"));
		addOptimizedProperty( aEntity.getProperty("ps1Fan"));
		addOptimizedProperty( aEntity.getProperty("ps1Status"));
		addOptimizedProperty( aEntity.getProperty("ps2Status"));
		addOptimizedProperty( aEntity.getProperty("ps1Voltage"));
		addOptimizedProperty( aEntity.getProperty("ps2Voltage"));
		addOptimizedProperty( aEntity.getProperty("densiteLedStatus"));
		addOptimizedProperty( aEntity.getProperty("densiteFrameType"));
		
	}

	/**
	 * Update the CardDiscoveryData from the probing property offsets in the read buffer.
	 * @param aReadBuffer The byte buffer of memory read from the device in order for the data to be updated
	 * @param timestamp The timestamp applied to the updated data.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

		// data must be a CardDiscoveryData or the cast throws ClassCastException. Every read is at
		// index plus an offset, in the buffer's byte order, and a position past the limit makes
		// ByteBuffer throw IndexOutOfBoundsException. dataValid is bit 0 of its short. In the
		// packed word, bit 0 is frameFan1, bit 1 frameFan2, bit 2 ps2Fan and bit 3 ps1Fan. Bits
		// 4-5 are ps1Status, bits 6-7 ps2Status, bit 9 ps1Voltage, bit 10 ps2Voltage and bits
		// 12-13 densiteLedStatus; bits 8, 11, 14 and 15 are never read. For a word of 0x2250,
		// ps1Status is 1, ps2Status 1, ps1Voltage 1, ps2Voltage 0 and densiteLedStatus 2. getShort
		// sign-extends, but every mask stops below bit 16, so the sign never reaches a result. If
		// probed offsets differ, the shifts stay the same and only the word's position moves.
		CardDiscoveryData newdata = (CardDiscoveryData) data;

		// Set the timestamp before doing any data updates.
		newdata.setTimestamp(timestamp);

		// Update the data from the appropriate location in the readBuffer
		newdata.setDataValid((short) ((aReadBuffer.getShort(index+dataValid) & 0x1)));
		// Update the data from the appropriate location in the readBuffer
		newdata.setConfiguredSdiIndex((short) aReadBuffer.getShort(index+configuredSdiIndex));
		// Update the data from the appropriate location in the readBuffer
		newdata.setBuildNumber(aReadBuffer.getInt(index+buildNumber));
		// Update the data from the appropriate location in the readBuffer
		newdata.setDensiteFrameIpAddress(aReadBuffer.getInt(index+densiteFrameIpAddress));
		// Update the data from the appropriate location in the readBuffer
		newdata.setDensiteFrameSlotNumber((short) aReadBuffer.getShort(index+densiteFrameSlotNumber));
		// Update the data from the appropriate location in the readBuffer
		newdata.setHeadId((short) aReadBuffer.getShort(index+headId));
		// Update the data from the appropriate location in the readBuffer
		newdata.setFrameFan1((short) ((aReadBuffer.getShort(index+frameFan1) & 0x1)));
		// Update the data from the appropriate location in the readBuffer
		newdata.setFrameFan2((short) ((aReadBuffer.getShort(index+frameFan2) >>> 1) & 0x1));
		// Update the data from the appropriate location in the readBuffer
		newdata.setPs2Fan((short) ((aReadBuffer.getShort(index+ps2Fan) >>> 2) & 0x1));
		// Update the data from the appropriate location in the readBuffer
		newdata.setPs1Fan((short) ((aReadBuffer.getShort(index+ps1Fan) >>> 3) & 0x1));
		// Update the data from the appropriate location in the readBuffer
		newdata.setPs1Status((short) ((aReadBuffer.getShort(index+ps1Status) >>> 4) & 0x3));
		// Update the data from the appropriate location in the readBuffer
		newdata.setPs2Status((short) ((aReadBuffer.getShort(index+ps2Status) >>> 6) & 0x3));
		// Update the data from the appropriate location in the readBuffer
		newdata.setPs1Voltage((short) ((aReadBuffer.getShort(index+ps1Voltage) >>> 9) & 0x1));
		// Update the data from the appropriate location in the readBuffer
		newdata.setPs2Voltage((short) ((aReadBuffer.getShort(index+ps2Voltage) >>> 10) & 0x1));
		// Update the data from the appropriate location in the readBuffer
		newdata.setDensiteLedStatus((short) ((aReadBuffer.getShort(index+densiteLedStatus) >>> 12) & 0x3));
		// Update the data from the appropriate location in the readBuffer
		newdata.setDensiteFrameType((byte) aReadBuffer.get(index+densiteFrameType));
	}

	@Override

	/**
	 * Resets the properties to their initial values.
	 *
	 * @param timestamp	The timestamp of when this is done.
	 */
	public void reset(final long timestamp) throws DataException {
		// The superclass reset runs first, so the initial values below overwrite what it set. A
		// property not defined on the entity keeps whatever value it had after super.reset.
		super.reset(timestamp);

		// Each property must be a ProbingProperty or the cast throws ClassCastException. Initial
		// values are narrowed to short or byte, dropping high bits, but are not masked as in map.
		// An initial of 5 on the one-bit dataValid stays 5, while map only ever yields 0 or 1.
		CardDiscoveryData newdata = (CardDiscoveryData) data;
		
		// Get the information for the property
				ProbingProperty dataValidProperty = (ProbingProperty) getEntity().getProperty("dataValid");

				//Update the property if it is defined
				if(dataValidProperty != null)
				{
					newdata.setDataValid((short) dataValidProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty configuredSdiIndexProperty = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");

				//Update the property if it is defined
				if(configuredSdiIndexProperty != null)
				{
					newdata.setConfiguredSdiIndex((short) configuredSdiIndexProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty buildNumberProperty = (ProbingProperty) getEntity().getProperty("buildNumber");

				//Update the property if it is defined
				if(buildNumberProperty != null)
				{
					newdata.setBuildNumber(buildNumberProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");

				//Update the property if it is defined
				if(densiteFrameIpAddressProperty != null)
				{
					newdata.setDensiteFrameIpAddress(densiteFrameIpAddressProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");

				//Update the property if it is defined
				if(densiteFrameSlotNumberProperty != null)
				{
					newdata.setDensiteFrameSlotNumber((short) densiteFrameSlotNumberProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty headIdProperty = (ProbingProperty) getEntity().getProperty("headId");

				//Update the property if it is defined
				if(headIdProperty != null)
				{
					newdata.setHeadId((short) headIdProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty frameFan1Property = (ProbingProperty) getEntity().getProperty("frameFan1");

				//Update the property if it is defined
				if(frameFan1Property != null)
				{
					newdata.setFrameFan1((short) frameFan1Property.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty frameFan2Property = (ProbingProperty) getEntity().getProperty("frameFan2");

				//Update the property if it is defined
				if(frameFan2Property != null)
				{
					newdata.setFrameFan2((short) frameFan2Property.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty ps2FanProperty = (ProbingProperty) getEntity().getProperty("ps2Fan");

				//Update the property if it is defined
				if(ps2FanProperty != null)
				{
					newdata.setPs2Fan((short) ps2FanProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty ps1FanProperty = (ProbingProperty) getEntity().getProperty("ps1Fan");

				//Update the property if it is defined
				if(ps1FanProperty != null)
				{
					newdata.setPs1Fan((short) ps1FanProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty ps1StatusProperty = (ProbingProperty) getEntity().getProperty("ps1Status");

				//Update the property if it is defined
				if(ps1StatusProperty != null)
				{
					newdata.setPs1Status((short) ps1StatusProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty ps2StatusProperty = (ProbingProperty) getEntity().getProperty("ps2Status");

				//Update the property if it is defined
				if(ps2StatusProperty != null)
				{
					newdata.setPs2Status((short) ps2StatusProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty ps1VoltageProperty = (ProbingProperty) getEntity().getProperty("ps1Voltage");

				//Update the property if it is defined
				if(ps1VoltageProperty != null)
				{
					newdata.setPs1Voltage((short) ps1VoltageProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty ps2VoltageProperty = (ProbingProperty) getEntity().getProperty("ps2Voltage");

				//Update the property if it is defined
				if(ps2VoltageProperty != null)
				{
					newdata.setPs2Voltage((short) ps2VoltageProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty densiteLedStatusProperty = (ProbingProperty) getEntity().getProperty("densiteLedStatus");

				//Update the property if it is defined
				if(densiteLedStatusProperty != null)
				{
					newdata.setDensiteLedStatus((short) densiteLedStatusProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty densiteFrameTypeProperty = (ProbingProperty) getEntity().getProperty("densiteFrameType");

				//Update the property if it is defined
				if(densiteFrameTypeProperty != null)
				{
					newdata.setDensiteFrameType((byte) densiteFrameTypeProperty.getInitial());
				}
		
	}
	
	/**
	 * A mapper for an optimized property is dropped silently, with no exception and no log,
	 * because map already sets that property.
	 */
	@Override
	/**
	 *
	 * Add an entity property mapper unless its property is handled by this mapper's optimized set.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException 
	{
		//Add the entity property mapper only if it is not in the optimized set
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	
}
