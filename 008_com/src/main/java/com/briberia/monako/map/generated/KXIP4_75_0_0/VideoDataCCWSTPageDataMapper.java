/*
 * Decodes one fixed 14-byte CCWSTPageData record from a shared read buffer at this mapper's index,
 * and resets that record to configured initial values. The constructor registers eighteen entity
 * properties as decoded here, and addEntityPropertyMapper then turns away separate mappers for
 * those ids, so map fills them directly. map splits byte 0 into two fields, copies bytes 1 to 12
 * whole, takes four flag bits from byte 13, and ends with parse. reset runs the superclass reset
 * first, then overwrites each field whose property exists.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {
	/**
	 * Shared by all instances and used only for the debug line in the constructor.
	 */
	private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

	public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The isDebugEnabled guard avoids building the message string when debug logging is off.
		if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
		// These eighteen names must match the entity model, because addEntityPropertyMapper later
		// filters on the same property ids.
		addOptimizedProperty(aEntity.getProperty("packetNumber"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
		addOptimizedProperty(aEntity.getProperty("p1f1b1"));
		addOptimizedProperty(aEntity.getProperty("p1f1b2"));
		addOptimizedProperty(aEntity.getProperty("p1f2b1"));
		addOptimizedProperty(aEntity.getProperty("p1f2b2"));
		addOptimizedProperty(aEntity.getProperty("p2f1b1"));
		addOptimizedProperty(aEntity.getProperty("p2f1b2"));
		addOptimizedProperty(aEntity.getProperty("p2f2b1"));
		addOptimizedProperty(aEntity.getProperty("p2f2b2"));
		addOptimizedProperty(aEntity.getProperty("p3f1b1"));
		addOptimizedProperty(aEntity.getProperty("p3f1b2"));
		addOptimizedProperty(aEntity.getProperty("p3f2b1"));
		addOptimizedProperty(aEntity.getProperty("p3f2b2"));
		addOptimizedProperty(aEntity.getProperty("metadataPresencef1"));
		addOptimizedProperty(aEntity.getProperty("metadataPresencef2"));
		addOptimizedProperty(aEntity.getProperty("metadataInvalidf1"));
		addOptimizedProperty(aEntity.getProperty("metadataInvalidf2"));
	}

	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast assumes the inherited record is a CCWSTPageData, or a ClassCastException is
		// thrown before any field is set.
		CCWSTPageData newdata = (CCWSTPageData) data;
		newdata.setTimestamp(timestamp);
		// Absolute get(int) leaves the buffer position unchanged, and all offsets are relative to
		// index. For byte 0 = 0xAB (1010 1011), sign extension gives 0xFFFFFFAB, >>> 3 gives
		// 0x1FFFFFF5, and & 0x1f keeps 0x15, which is 21.
		newdata.setPacketNumber((byte) ((aReadBuffer.get(index + 0) >>> 3) & 0x1f));
		// The low three bits give a value from 0 to 7, so 0xAB gives 011, which is 3.
		newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0) & 0x7));
		// Bytes 1 to 12 are ordered by the digit after p, then f, then b, at offset 1 + 4*(p-1) +
		// 2*(f-1) + (b-1); for p2f2b1 that is 1 + 4 + 2 + 0 = 7.
		newdata.setP1f1b1((byte) (aReadBuffer.get(index + 1) & 0xff));
		newdata.setP1f1b2((byte) (aReadBuffer.get(index + 2) & 0xff));
		newdata.setP1f2b1((byte) (aReadBuffer.get(index + 3) & 0xff));
		newdata.setP1f2b2((byte) (aReadBuffer.get(index + 4) & 0xff));
		newdata.setP2f1b1((byte) (aReadBuffer.get(index + 5) & 0xff));
		newdata.setP2f1b2((byte) (aReadBuffer.get(index + 6) & 0xff));
		newdata.setP2f2b1((byte) (aReadBuffer.get(index + 7) & 0xff));
		newdata.setP2f2b2((byte) (aReadBuffer.get(index + 8) & 0xff));
		newdata.setP3f1b1((byte) (aReadBuffer.get(index + 9) & 0xff));
		newdata.setP3f1b2((byte) (aReadBuffer.get(index + 10) & 0xff));
		newdata.setP3f2b1((byte) (aReadBuffer.get(index + 11) & 0xff));
		newdata.setP3f2b2((byte) (aReadBuffer.get(index + 12) & 0xff));
		// Only bits 0 to 3 of byte 13 are used. For 0x0A (0000 1010), metadataPresencef1 = 0,
		// metadataPresencef2 = 1, metadataInvalidf1 = 0 and metadataInvalidf2 = 1.
		newdata.setMetadataPresencef1((byte) (aReadBuffer.get(index + 13) & 0x1));
		newdata.setMetadataPresencef2((byte) ((aReadBuffer.get(index + 13) >>> 1) & 0x1));
		newdata.setMetadataInvalidf1((byte) ((aReadBuffer.get(index + 13) >>> 2) & 0x1));
		newdata.setMetadataInvalidf2((byte) ((aReadBuffer.get(index + 13) >>> 3) & 0x1));
		// parse runs after the timestamp and every field are written, so it sees this read's
		// values. The buffer needs at least index + 14 bytes, or get throws
		// IndexOutOfBoundsException first.
		parse(newdata);
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// The superclass reset comes first, so the initial values written below take precedence
		// over whatever it sets.
		super.reset(timestamp);
		CCWSTPageData newdata = (CCWSTPageData) data;
		// Each block looks its property up by name on every call. A null result leaves that field
		// as it is, a property of another type fails the cast, and getInitial is narrowed to byte.
		ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
		if(packetNumberProperty != null) {
			newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
		}	
		ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
		if(nbValidPacketProperty != null) {
			newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
		}	
		ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
		if(p1f1b1Property != null) {
			newdata.setP1f1b1((byte) p1f1b1Property.getInitial());
		}	
		ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
		if(p1f1b2Property != null) {
			newdata.setP1f1b2((byte) p1f1b2Property.getInitial());
		}	
		ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
		if(p1f2b1Property != null) {
			newdata.setP1f2b1((byte) p1f2b1Property.getInitial());
		}	
		ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
		if(p1f2b2Property != null) {
			newdata.setP1f2b2((byte) p1f2b2Property.getInitial());
		}	
		ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
		if(p2f1b1Property != null) {
			newdata.setP2f1b1((byte) p2f1b1Property.getInitial());
		}	
		ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
		if(p2f1b2Property != null) {
			newdata.setP2f1b2((byte) p2f1b2Property.getInitial());
		}	
		ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
		if(p2f2b1Property != null) {
			newdata.setP2f2b1((byte) p2f2b1Property.getInitial());
		}	
		ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
		if(p2f2b2Property != null) {
			newdata.setP2f2b2((byte) p2f2b2Property.getInitial());
		}	
		ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
		if(p3f1b1Property != null) {
			newdata.setP3f1b1((byte) p3f1b1Property.getInitial());
		}	
		ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
		if(p3f1b2Property != null) {
			newdata.setP3f1b2((byte) p3f1b2Property.getInitial());
		}	
		ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
		if(p3f2b1Property != null) {
			newdata.setP3f2b1((byte) p3f2b1Property.getInitial());
		}	
		ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
		if(p3f2b2Property != null) {
			newdata.setP3f2b2((byte) p3f2b2Property.getInitial());
		}	
		ProbingProperty metadataPresencef1Property = (ProbingProperty) getEntity().getProperty("metadataPresencef1");
		if(metadataPresencef1Property != null) {
			newdata.setMetadataPresencef1((byte) metadataPresencef1Property.getInitial());
		}	
		ProbingProperty metadataPresencef2Property = (ProbingProperty) getEntity().getProperty("metadataPresencef2");
		if(metadataPresencef2Property != null) {
			newdata.setMetadataPresencef2((byte) metadataPresencef2Property.getInitial());
		}	
		ProbingProperty metadataInvalidf1Property = (ProbingProperty) getEntity().getProperty("metadataInvalidf1");
		if(metadataInvalidf1Property != null) {
			newdata.setMetadataInvalidf1((byte) metadataInvalidf1Property.getInitial());
		}	
		ProbingProperty metadataInvalidf2Property = (ProbingProperty) getEntity().getProperty("metadataInvalidf2");
		if(metadataInvalidf2Property != null) {
			newdata.setMetadataInvalidf2((byte) metadataInvalidf2Property.getInitial());
		}	
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers whose model property id was registered in the constructor are dropped without
		// error; all others go to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
