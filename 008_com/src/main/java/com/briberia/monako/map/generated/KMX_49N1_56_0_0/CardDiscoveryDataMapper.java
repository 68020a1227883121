/*
 * Decodes one fixed-layout card discovery record from a ByteBuffer into the shared
 * CardDiscoveryData object. The constructor looks up each field's byte offset once from the
 * entity's probing properties, uses a built-in offset when a property is missing, and registers
 * all nine fields as optimized properties. map reads every field at index plus its offset, masking
 * or shifting where only part of a word is wanted. reset puts each field back to the model's
 * initial value, and addEntityPropertyMapper keeps separate property mappers for fields this class
 * already decodes from reaching the base class.
 */
package com.briberia.monako.map.generated.KMX_49N1_56_0_0;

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
 * The generated mapper for entity CardDiscoveryData.
 */
public final class CardDiscoveryDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);

	/**
	 * Byte offsets of each field, counted from index, the record's start in the read buffer; they
	 * are fixed at construction, so a later model change has no effect on an existing mapper.
	 */
	private final int dataValid;
	private final int configuredSdiIndex;
	private final int buildNumber;
	private final int densiteFrameIpAddress;
	private final int densiteFrameSlotNumber;
	private final int headId;
	private final int densiteLedStatus;
	private final int densiteFrameType;
	private final int cardIpAddress;


	/**
	 * @see com.briberia.monako.map.AbstractEntityMapper#AbstractEntityMapper(String, Entity, int, EntityData)
	 */
	public CardDiscoveryDataMapper(String theOID, Entity aEntity, int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CardDiscoveryDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Offsets come from the probing model; the fallbacks are the default layout
		ProbingProperty prop = null;
		prop = getEntity().getProbingProperty("dataValid");
		// A missing probing property does not stop construction: the fallback offset is used and
		// an error logged. The fallbacks leave room for each field's width, e.g. buildNumber at 4
		// is read as a 4-byte int covering bytes 4 to 7, so the next field starts at 8.
		if(prop != null) { dataValid = prop.getOffset(); } else { dataValid = 0; log.error("Property for dataValid is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("configuredSdiIndex");
		if(prop != null) { configuredSdiIndex = prop.getOffset(); } else { configuredSdiIndex = 2; log.error("Property for configuredSdiIndex is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("buildNumber");
		if(prop != null) { buildNumber = prop.getOffset(); } else { buildNumber = 4; log.error("Property for buildNumber is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("densiteFrameIpAddress");
		if(prop != null) { densiteFrameIpAddress = prop.getOffset(); } else { densiteFrameIpAddress = 8; log.error("Property for densiteFrameIpAddress is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("densiteFrameSlotNumber");
		if(prop != null) { densiteFrameSlotNumber = prop.getOffset(); } else { densiteFrameSlotNumber = 12; log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("headId");
		if(prop != null) { headId = prop.getOffset(); } else { headId = 14; log.error("Property for headId is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("densiteLedStatus");
		if(prop != null) { densiteLedStatus = prop.getOffset(); } else { densiteLedStatus = 16; log.error("Property for densiteLedStatus is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("densiteFrameType");
		if(prop != null) { densiteFrameType = prop.getOffset(); } else { densiteFrameType = 20; log.error("Property for densiteFrameType is null for mapper " + getURI()); }
		prop = getEntity().getProbingProperty("cardIpAddress");
		if(prop != null) { cardIpAddress = prop.getOffset(); } else { cardIpAddress = 22; log.error("Property for cardIpAddress is null for mapper " + getURI()); }
		// Marks each field as optimized so that addEntityPropertyMapper can later recognise and
		// skip per-property mappers for it.
		addOptimizedProperty(	aEntity.getProperty("dataValid"));
		addOptimizedProperty(	aEntity.getProperty("configuredSdiIndex"));
		addOptimizedProperty(	aEntity.getProperty("buildNumber"));
		addOptimizedProperty(	aEntity.getProperty("densiteFrameIpAddress"));
		addOptimizedProperty(	aEntity.getProperty("densiteFrameSlotNumber"));
		addOptimizedProperty(	aEntity.getProperty("headId"));
		addOptimizedProperty(	aEntity.getProperty("densiteLedStatus"));
		addOptimizedProperty(	aEntity.getProperty("densiteFrameType"));
		addOptimizedProperty(	aEntity.getProperty("cardIpAddress"));
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		CardDiscoveryData newdata = (CardDiscoveryData) data;
		newdata.setTimestamp(timestamp);
		// Only bit 0 survives the mask, so the stored value is 0 or 1; a raw word of 0x0003 gives
		// 1.
		newdata.setDataValid			(		(short)(aReadBuffer.getShort(index + dataValid) & 0x0001) );
		// The short is widened to int with its sign, masked, then cast back, so raw values above
		// 0x7FFF still come out negative, e.g. 0xFFFF is stored as -1.
		newdata.setConfiguredSdiIndex			(		(short)(aReadBuffer.getShort(index + configuredSdiIndex) & 0xffff) );
		// Multi-byte reads use the buffer's current byte order.
		newdata.setBuildNumber			(		(int)aReadBuffer.getInt(index + buildNumber) );
		newdata.setDensiteFrameIpAddress			(		(int)aReadBuffer.getInt(index + densiteFrameIpAddress) );
		newdata.setDensiteFrameSlotNumber			(		(short)(aReadBuffer.getShort(index + densiteFrameSlotNumber) & 0xffff) );
		newdata.setHeadId			(		(short)aReadBuffer.getShort(index + headId) );
		// Extracts bits 12 and 13 as a value from 0 to 3. For raw 0x2ABC, shifting by 12 gives 0x2
		// and the mask keeps 2; for raw 0xF000 the sign-extended int shifts to 0x000FFFFF and the
		// mask keeps 3.
		newdata.setDensiteLedStatus	(	(short)(((aReadBuffer.getShort(index + densiteLedStatus)) >>> 12) & 0x0003) );
		// Reads a single byte; masking and casting back leaves the signed byte unchanged.
		newdata.setDensiteFrameType			(		(byte)(aReadBuffer.get(index + densiteFrameType) & 0xFF) );
		newdata.setCardIpAddress			(		(int)aReadBuffer.getInt(index + cardIpAddress) );
	}

	/**
	 * Runs the base reset first, then overwrites each field whose model property exists with its
	 * initial value; a field with no property keeps whatever the base reset left. Each initial
	 * value is narrowed by the cast to the field's type, so higher bits are dropped.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CardDiscoveryData newdata = (CardDiscoveryData) data;
		ProbingProperty dataValidProperty = (ProbingProperty) getEntity().getProperty("dataValid");
		if(dataValidProperty != null) {
			newdata.setDataValid( (short) dataValidProperty.getInitial() );
		}
		ProbingProperty configuredSdiIndexProperty = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");
		if(configuredSdiIndexProperty != null) {
			newdata.setConfiguredSdiIndex( (short) configuredSdiIndexProperty.getInitial() );
		}
		ProbingProperty buildNumberProperty = (ProbingProperty) getEntity().getProperty("buildNumber");
		if(buildNumberProperty != null) {
			newdata.setBuildNumber( (int) buildNumberProperty.getInitial() );
		}
		ProbingProperty densiteFrameIpAddressProperty = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");
		if(densiteFrameIpAddressProperty != null) {
			newdata.setDensiteFrameIpAddress( (int) densiteFrameIpAddressProperty.getInitial() );
		}
		ProbingProperty densiteFrameSlotNumberProperty = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");
		if(densiteFrameSlotNumberProperty != null) {
			newdata.setDensiteFrameSlotNumber( (short) densiteFrameSlotNumberProperty.getInitial() );
		}
		ProbingProperty headIdProperty = (ProbingProperty) getEntity().getProperty("headId");
		if(headIdProperty != null) {
			newdata.setHeadId( (short) headIdProperty.getInitial() );
		}
		ProbingProperty densiteLedStatusProperty = (ProbingProperty) getEntity().getProperty("densiteLedStatus");
		if(densiteLedStatusProperty != null) {
			newdata.setDensiteLedStatus( (short) densiteLedStatusProperty.getInitial() );
		}
		ProbingProperty densiteFrameTypeProperty = (ProbingProperty) getEntity().getProperty("densiteFrameType");
		if(densiteFrameTypeProperty != null) {
			newdata.setDensiteFrameType( (byte) densiteFrameTypeProperty.getInitial() );
		}
		ProbingProperty cardIpAddressProperty = (ProbingProperty) getEntity().getProperty("cardIpAddress");
		if(cardIpAddressProperty != null) {
			newdata.setCardIpAddress( (int) cardIpAddressProperty.getInitial() );
		}
	}

	/**
	 * A mapper whose model property id was registered as optimized in the constructor is dropped;
	 * every other mapper is passed to the base class.
	 */
	public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper ) throws DataMapperException {
		if(! isOptimizedProperty( aPropertyMapper.getModelProperty().getId() )) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
