/*
 * Decodes one fixed-layout binary record from a ByteBuffer into the shared CardDiscoveryData
 * object. The constructor looks up each field's byte offset once from the entity's probing
 * properties and stores it in a final field. If a property is missing, it falls back to a built-in
 * offset and logs an error. map then reads every field at index plus that offset, masking single
 * bits and two-bit groups out of a shared 16-bit status word. reset puts each field back to its
 * property's initial value. Fields registered as optimized are decoded here, so
 * addEntityPropertyMapper keeps child mappers for them out.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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
 * Mapper class for Entity name: CardDiscovery
 * 
 */
public final class CardDiscoveryDataMapper extends AbstractEntityMapper {

	/**
	 * A single logger is shared by every instance; it is used for the creation trace and for the
	 * missing-property errors.
	 */
	private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);
	/**
	 * Each of these fields holds a byte offset relative to this.index, not a value. They are fixed
	 * when the mapper is built and read on every map call.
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
	private final int cardIpAddress;

	/**
	 * Default simple constructor
	 */
	public CardDiscoveryDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		// The base constructor must run first, because getEntity(), getURI(), this.index and
		// this.data, used below and in map, come from it.
		super(theOID, aEntity, aIndex, aValue);

		// The guard skips building the string concatenation when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + this.getClass().getName() + " with OID=" + theOID);
		}

		// A configured probing property wins over the built-in offset. The same lookup, fallback
		// and error log pattern repeats for every field below.
		ProbingProperty prop = getEntity().getProbingProperty("dataValid");
		if (prop != null) {
			this.dataValid = prop.getOffset();
		} else {
			// Fallback offsets follow the record layout: 16-bit fields at 0, 2, 12 and 14, 32-bit
			// fields at 4, 8 and 22, the status word at 16 and the frame-type byte at 20.
			this.dataValid = 0;
			log.error("Property for dataValid is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("configuredSdiIndex");
		if (prop != null) {
			this.configuredSdiIndex = prop.getOffset();
		} else {
			this.configuredSdiIndex = 2;
			log.error("Property for configuredSdiIndex is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("buildNumber");
		if (prop != null) {
			this.buildNumber = prop.getOffset();
		} else {
			this.buildNumber = 4;
			log.error("Property for buildNumber is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("densiteFrameIpAddress");
		if (prop != null) {
			this.densiteFrameIpAddress = prop.getOffset();
		} else {
			this.densiteFrameIpAddress = 8;
			log.error("Property for densiteFrameIpAddress is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
		if (prop != null) {
			this.densiteFrameSlotNumber = prop.getOffset();
		} else {
			this.densiteFrameSlotNumber = 12;
			log.error("Property for densiteFrameSlotNumber is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("headId");
		if (prop != null) {
			this.headId = prop.getOffset();
		} else {
			this.headId = 14;
			log.error("Property for headId is null for mapper " + this.getURI());
		}

		// This field and the eight after it all fall back to offset 16, because each is a bit or
		// bit pair inside the same 16-bit status word; map tells them apart by shift and mask.
		prop = getEntity().getProbingProperty("frameFan1");
		if (prop != null) {
			this.frameFan1 = prop.getOffset();
		} else {
			this.frameFan1 = 16;
			log.error("Property for frameFan1 is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("frameFan2");
		if (prop != null) {
			this.frameFan2 = prop.getOffset();
		} else {
			this.frameFan2 = 16;
			log.error("Property for frameFan2 is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("ps2Fan");
		if (prop != null) {
			this.ps2Fan = prop.getOffset();
		} else {
			this.ps2Fan = 16;
			log.error("Property for ps2Fan is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("ps1Fan");
		if (prop != null) {
			this.ps1Fan = prop.getOffset();
		} else {
			this.ps1Fan = 16;
			log.error("Property for ps1Fan is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("ps1Status");
		if (prop != null) {
			this.ps1Status = prop.getOffset();
		} else {
			this.ps1Status = 16;
			log.error("Property for ps1Status is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("ps2Status");
		if (prop != null) {
			this.ps2Status = prop.getOffset();
		} else {
			this.ps2Status = 16;
			log.error("Property for ps2Status is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("ps1Voltage");
		if (prop != null) {
			this.ps1Voltage = prop.getOffset();
		} else {
			this.ps1Voltage = 16;
			log.error("Property for ps1Voltage is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("ps2Voltage");
		if (prop != null) {
			this.ps2Voltage = prop.getOffset();
		} else {
			this.ps2Voltage = 16;
			log.error("Property for ps2Voltage is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("densiteLedStatus");
		if (prop != null) {
			this.densiteLedStatus = prop.getOffset();
		} else {
			this.densiteLedStatus = 16;
			log.error("Property for densiteLedStatus is null for mapper " + this.getURI());
		}

		// This is a single byte at 20, read with get rather than getShort, sitting between the
		// status word at 16 and the 32-bit card address at 22.
		prop = getEntity().getProbingProperty("densiteFrameType");
		if (prop != null) {
			this.densiteFrameType = prop.getOffset();
		} else {
			this.densiteFrameType = 20;
			log.error("Property for densiteFrameType is null for mapper " + this.getURI());
		}

		prop = getEntity().getProbingProperty("cardIpAddress");
		if (prop != null) {
			this.cardIpAddress = prop.getOffset();
		} else {
			this.cardIpAddress = 22;
			log.error("Property for cardIpAddress is null for mapper " + this.getURI());
		}

		// Registering these properties as optimized marks them as decoded directly by map.
		// addEntityPropertyMapper then refuses separate child mappers for them, so each field is
		// not decoded twice.
		this.addOptimizedProperty(aEntity.getProperty("dataValid"));
		this.addOptimizedProperty(aEntity.getProperty("configuredSdiIndex"));
		this.addOptimizedProperty(aEntity.getProperty("buildNumber"));
		this.addOptimizedProperty(aEntity.getProperty("densiteFrameIpAddress"));
		this.addOptimizedProperty(aEntity.getProperty("densiteFrameSlotNumber"));
		this.addOptimizedProperty(aEntity.getProperty("headId"));
		this.addOptimizedProperty(aEntity.getProperty("frameFan1"));
		this.addOptimizedProperty(aEntity.getProperty("frameFan2"));
		this.addOptimizedProperty(aEntity.getProperty("ps2Fan"));
		this.addOptimizedProperty(aEntity.getProperty("ps1Fan"));
		this.addOptimizedProperty(aEntity.getProperty("ps1Status"));
		this.addOptimizedProperty(aEntity.getProperty("ps2Status"));
		this.addOptimizedProperty(aEntity.getProperty("ps1Voltage"));
		this.addOptimizedProperty(aEntity.getProperty("ps2Voltage"));
		this.addOptimizedProperty(aEntity.getProperty("densiteLedStatus"));
		this.addOptimizedProperty(aEntity.getProperty("densiteFrameType"));
		this.addOptimizedProperty(aEntity.getProperty("cardIpAddress"));
	}

	/**
	 * Uses absolute ByteBuffer gets in the buffer's own byte order, so the buffer position is left
	 * unchanged. A read that runs past the buffer limit throws IndexOutOfBoundsException. The
	 * timestamp is stamped before any field is set.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CardDiscoveryData newdata = (CardDiscoveryData) this.data;
		newdata.setTimestamp(timestamp);
		/**
		 * Create the data property value object from the raw data read from aReadBuffer and set it in the entity data object
		 */
		newdata.setDataValid((short)(aReadBuffer.getShort((int) (this.index + this.dataValid)) & 0x01));
		// Only this.index is cast to int before the offset is added. The short read is stored as
		// is, keeping its sign.
		newdata.setConfiguredSdiIndex((short)aReadBuffer.getShort((int) this.index + this.configuredSdiIndex));
		// A full 32-bit read is stored unmasked. The frame and card IP address fields below are
		// read the same way, with no byte reordering.
		newdata.setBuildNumber(aReadBuffer.getInt((int) this.index + this.buildNumber));
		newdata.setDensiteFrameIpAddress(aReadBuffer.getInt((int) this.index + this.densiteFrameIpAddress));
		newdata.setDensiteFrameSlotNumber((short)aReadBuffer.getShort((int) this.index + this.densiteFrameSlotNumber));
		newdata.setHeadId((short)aReadBuffer.getShort((int) this.index + this.headId));
		// Keeps bit 0 of the status word only. For example, a word of 0x3056 gives 0x3056 & 0x01 =
		// 0.
		newdata.setFrameFan1((short)(aReadBuffer.getShort((int) this.index + this.frameFan1) & 0x01));
		// Bit 1 of the same word: (0x3056 >>> 1) & 0x01 = 0x182B & 1 = 1. The next two lines take
		// bits 2 and 3 the same way.
		newdata.setFrameFan2((short)((aReadBuffer.getShort((int) this.index + this.frameFan2) >>> 1) & 0x01));
		newdata.setPs2Fan((short)((aReadBuffer.getShort((int) this.index + this.ps2Fan) >>> 2) & 0x01));
		newdata.setPs1Fan((short)((aReadBuffer.getShort((int) this.index + this.ps1Fan) >>> 3) & 0x01));
		// This is a two-bit field in bits 4 and 5: (0x3056 >>> 4) & 0x03 = 0x305 & 3 = 1. Sign
		// extension from getShort only fills high bits that the mask drops, so negative words
		// decode the same way.
		newdata.setPs1Status((short)((aReadBuffer.getShort((int) this.index + this.ps1Status) >>> 4) & 0x03));
		// Bits 6 and 7: (0x3056 >>> 6) & 0x03 = 0xC1 & 3 = 1.
		newdata.setPs2Status((short)((aReadBuffer.getShort((int) this.index + this.ps2Status) >>> 6) & 0x03));
		// Bits 9 and 10 are single flags. Bit 8 is not decoded by this mapper.
		newdata.setPs1Voltage((short)((aReadBuffer.getShort((int) this.index + this.ps1Voltage) >>> 9) & 0x01));
		newdata.setPs2Voltage((short)((aReadBuffer.getShort((int) this.index + this.ps2Voltage) >>> 10) & 0x01));
		// Bits 12 and 13: (0x3056 >>> 12) & 0x03 = 3 & 3 = 3.
		newdata.setDensiteLedStatus((short)((aReadBuffer.getShort((int) this.index + this.densiteLedStatus) >>> 12) & 0x03));
		newdata.setDensiteFrameType((byte)aReadBuffer.get((int) this.index + this.densiteFrameType));
		newdata.setCardIpAddress(aReadBuffer.getInt((int) this.index + this.cardIpAddress));
	}

	/**
	 * Runs the base reset first, then overwrites each field with its property's initial value. A
	 * field whose property is absent keeps whatever value it already had.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CardDiscoveryData newdata = (CardDiscoveryData) this.data;

		/**
		 * dataValid : dataValid
		 */
		ProbingProperty dataValidProperty = (ProbingProperty) getEntity().getProperty("dataValid");
		// The null check skips the field instead of failing when the entity does not define this
		// property.
		if(dataValidProperty != null){
			newdata.setDataValid((short)dataValidProperty.getInitial());
		}
		/**
		 * configuredSdiIndex : configuredSdiIndex
		 */
		ProbingProperty configuredSdiIndexProperty = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");
		if(configuredSdiIndexProperty != null){
			newdata.setConfiguredSdiIndex((short)configuredSdiIndexProperty.getInitial());
		}
		/**
		 * buildNumber : buildNumber
		 */
		ProbingProperty buildNumberProperty = (ProbingProperty) getEntity().getProperty("buildNumber");
		if(buildNumberProperty != null){
			// Initial values are narrowed to each setter's type: int here, short for most fields
			// and byte for the frame type. An initial value outside that range wraps silently.
			newdata.setBuildNumber((int)buildNumberProperty.getInitial());
		}
		/**
		 * densiteFrameIpAddress : densiteFrameIpAddress
		 */
		ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");
		if(densiteFrameIpAddressProperty != null){
			newdata.setDensiteFrameIpAddress((int)densiteFrameIpAddressProperty.getInitial());
		}
		/**
		 * densiteFrameSlotNumber : densiteFrameSlotNumber
		 */
		ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");
		if(densiteFrameSlotNumberProperty != null){
			newdata.setDensiteFrameSlotNumber((short)densiteFrameSlotNumberProperty.getInitial());
		}
		/**
		 * headId : headId
		 */
		ProbingProperty headIdProperty = (ProbingProperty) getEntity().getProperty("headId");
		if(headIdProperty != null){
			newdata.setHeadId((short)headIdProperty.getInitial());
		}
		/**
		 * frameFan1 : frameFan1
		 */
		ProbingProperty frameFan1Property = (ProbingProperty) getEntity().getProperty("frameFan1");
		if(frameFan1Property != null){
			newdata.setFrameFan1((short)frameFan1Property.getInitial());
		}
		/**
		 * frameFan2 : frameFan2
		 */
		ProbingProperty frameFan2Property = (ProbingProperty) getEntity().getProperty("frameFan2");
		if(frameFan2Property != null){
			newdata.setFrameFan2((short)frameFan2Property.getInitial());
		}
		/**
		 * ps2Fan : ps2Fan
		 */
		ProbingProperty ps2FanProperty = (ProbingProperty) getEntity().getProperty("ps2Fan");
		if(ps2FanProperty != null){
			newdata.setPs2Fan((short)ps2FanProperty.getInitial());
		}
		/**
		 * ps1Fan : ps1Fan
		 */
		ProbingProperty ps1FanProperty = (ProbingProperty) getEntity().getProperty("ps1Fan");
		if(ps1FanProperty != null){
			newdata.setPs1Fan((short)ps1FanProperty.getInitial());
		}
		/**
		 * ps1Status : ps1Status
		 */
		ProbingProperty ps1StatusProperty = (ProbingProperty) getEntity().getProperty("ps1Status");
		if(ps1StatusProperty != null){
			newdata.setPs1Status((short)ps1StatusProperty.getInitial());
		}
		/**
		 * ps2Status : ps2Status
		 */
		ProbingProperty ps2StatusProperty = (ProbingProperty) getEntity().getProperty("ps2Status");
		if(ps2StatusProperty != null){
			newdata.setPs2Status((short)ps2StatusProperty.getInitial());
		}
		/**
		 * ps1Voltage : ps1Voltage
		 */
		ProbingProperty ps1VoltageProperty = (ProbingProperty) getEntity().getProperty("ps1Voltage");
		if(ps1VoltageProperty != null){
			newdata.setPs1Voltage((short)ps1VoltageProperty.getInitial());
		}
		/**
		 * ps2Voltage : ps2Voltage
		 */
		ProbingProperty ps2VoltageProperty = (ProbingProperty) getEntity().getProperty("ps2Voltage");
		if(ps2VoltageProperty != null){
			newdata.setPs2Voltage((short)ps2VoltageProperty.getInitial());
		}
		/**
		 * densiteLedStatus : densiteLedStatus
		 */
		ProbingProperty densiteLedStatusProperty = (ProbingProperty) getEntity().getProperty("densiteLedStatus");
		if(densiteLedStatusProperty != null){
			newdata.setDensiteLedStatus((short)densiteLedStatusProperty.getInitial());
		}
		/**
		 * densiteFrameType : densiteFrameType
		 */
		ProbingProperty densiteFrameTypeProperty = (ProbingProperty) getEntity().getProperty("densiteFrameType");
		if(densiteFrameTypeProperty != null){
			newdata.setDensiteFrameType((byte)densiteFrameTypeProperty.getInitial());
		}
		/**
		 * cardIpAddress : cardIpAddress
		 */
		ProbingProperty cardIpAddressProperty = (ProbingProperty) getEntity().getProperty("cardIpAddress");
		if(cardIpAddressProperty != null){
			newdata.setCardIpAddress((int)cardIpAddressProperty.getInitial());
		}
	}

	/**
	 * Override the addEntityPropertyMapper() so that we do not automatically add all the property mapper children. Only the non-optimized property mappers are added
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Only mappers for properties not registered in the constructor are passed on to the base
		// class. Any property listed there is dropped here.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
