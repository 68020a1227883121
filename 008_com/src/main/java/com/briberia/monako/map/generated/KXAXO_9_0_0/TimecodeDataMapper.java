/*
 * Fills a TimecodeData entity from eight consecutive bytes of a read buffer and then hands them to
 * the inherited timecode parsing. The class extends the basic timecode mapper and marks the eight
 * LTC properties as optimized, so their per-property mappers are dropped and map() copies the
 * bytes itself. reset() runs the superclass reset and then restores each byte from its model
 * property's initial value. map() must store all eight bytes before it calls parseDateAndTimecode.
 */
package com.briberia.monako.map.generated.KXAXO_9_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class has the same simple name as its superclass, so the parent has to be written fully
 * qualified.
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {
	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

	public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Only properties registered here are skipped by addEntityPropertyMapper, which keeps the
		// eight LTC bytes from being mapped twice.
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);
		// The eight bytes start two bytes past index, so the bytes at index and index+1 are not
		// read here, and the buffer needs at least index+10 bytes. Masking with 0xFF and casting
		// back to byte leaves the bits unchanged: a raw 0x9A is stored as 0x9A.
		newdata.setLTC0((byte) (aReadBuffer.get(index+2) & 0xFF));
		newdata.setLTC1((byte) (aReadBuffer.get(index+3) & 0xFF));
		newdata.setLTC2((byte) (aReadBuffer.get(index+4) & 0xFF));
		newdata.setLTC3((byte) (aReadBuffer.get(index+5) & 0xFF));
		newdata.setLTC4((byte) (aReadBuffer.get(index+6) & 0xFF));
		newdata.setLTC5((byte) (aReadBuffer.get(index+7) & 0xFF));
		newdata.setLTC6((byte) (aReadBuffer.get(index+8) & 0xFF));
		newdata.setLTC7((byte) (aReadBuffer.get(index+9) & 0xFF));
		// This call comes after all eight setters, so the parse sees one complete set of new bytes
		// rather than a mix of new and old ones.
		parseDateAndTimecode();
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData) data;

		// Each initial value is cast to byte, which keeps its low 8 bits: an initial of 0x1FF is
		// stored as 0xFF, that is -1. A property missing from the model leaves its byte as
		// super.reset left it.
		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
			newdata.setLTC0((byte)LTC0Property.getInitial());
		}
		ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
		if (LTC1Property != null) {
			newdata.setLTC1((byte)LTC1Property.getInitial());
		}
		ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
		if (LTC2Property != null) {
			newdata.setLTC2((byte)LTC2Property.getInitial());
		}
		ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
		if (LTC3Property != null) {
			newdata.setLTC3((byte)LTC3Property.getInitial());
		}
		ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
		if (LTC4Property != null) {
			newdata.setLTC4((byte)LTC4Property.getInitial());
		}
		ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
		if (LTC5Property != null) {
			newdata.setLTC5((byte)LTC5Property.getInitial());
		}
		ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
		if (LTC6Property != null) {
			newdata.setLTC6((byte)LTC6Property.getInitial());
		}
		ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
		if (LTC7Property != null) {
			newdata.setLTC7((byte)LTC7Property.getInitial());
		}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//optimized properties are mapped directly in map(), so their mappers are skipped
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
