/*
 * Decodes eight consecutive timecode bytes from a shared read buffer into a TimecodeData object,
 * building on the inherited basic timecode mapper. The constructor marks the eight LTC properties
 * as optimized. addEntityPropertyMapper then refuses generic mappers for them, so map is the only
 * place those fields are filled from the buffer. map stamps the sample, copies the bytes and then
 * hands over to the inherited parseDateAndTimecode. reset instead restores each field from its
 * property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_0_0;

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

public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {

	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

	public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		// Registering these ids makes addEntityPropertyMapper below drop per-property mappers for
		// them, so the same bytes are not decoded a second time.
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
	}

	/**
	 * Uses absolute get calls, so the buffer's position stays unchanged for other mappers that
	 * share it. The byte at index itself is skipped, and the buffer's limit must exceed index + 8
	 * or an IndexOutOfBoundsException is thrown.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);

		newdata.setLTC0((byte) (aReadBuffer.get(index + 1) & 0xff));
		newdata.setLTC1((byte) (aReadBuffer.get(index + 2) & 0xff));
		newdata.setLTC2((byte) (aReadBuffer.get(index + 3) & 0xff));
		newdata.setLTC3((byte) (aReadBuffer.get(index + 4) & 0xff));
		newdata.setLTC4((byte) (aReadBuffer.get(index + 5) & 0xff));
		newdata.setLTC5((byte) (aReadBuffer.get(index + 6) & 0xff));
		newdata.setLTC6((byte) (aReadBuffer.get(index + 7) & 0xff));
		newdata.setLTC7((byte) (aReadBuffer.get(index + 8) & 0xff));
		
		// Called last, after all eight LTC fields of this sample are stored, so it works on this
		// sample's values rather than the previous one's.
		parseDateAndTimecode();
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first. A property missing from the entity leaves its field as the
		// base reset or earlier samples left it.
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData) data;
		
		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
			// The cast keeps only the low 8 bits of the initial value, so 0x1FF is stored as 0xFF,
			// that is -1.
			newdata.setLTC0((byte) LTC0Property.getInitial());
		}
		
		ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
		if (LTC1Property != null) {
			newdata.setLTC1((byte) LTC1Property.getInitial());
		}
		
		ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
		if (LTC2Property != null) {
			newdata.setLTC2((byte) LTC2Property.getInitial());
		}
		
		ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
		if (LTC3Property != null) {
			newdata.setLTC3((byte) LTC3Property.getInitial());
		}
		
		ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
		if (LTC4Property != null) {
			newdata.setLTC4((byte) LTC4Property.getInitial());
		}
		
		ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
		if (LTC5Property != null) {
			newdata.setLTC5((byte) LTC5Property.getInitial());
		}
		
		ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
		if (LTC6Property != null) {
			newdata.setLTC6((byte) LTC6Property.getInitial());
		}
		
		ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
		if (LTC7Property != null) {
			newdata.setLTC7((byte) LTC7Property.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized ids are dropped silently without an exception, and every other mapper goes to
		// the base class.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
