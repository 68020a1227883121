/*
 * Extends the basic timecode mapper with a fixed layout for eight LTC bytes. map() copies the byte
 * at index+2+n into LTCn for n = 0 to 7, then calls the inherited parseDateAndTimecode(). reset()
 * loads the same eight fields from their properties' initial values. The eight ids are registered
 * as optimized in the constructor, so addEntityPropertyMapper() never passes per-property mappers
 * for them to the superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_16_52_0_0;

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

	/**
	 * Logger for this class
	 */
	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

	public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID="
					+ theOID);
		}

		// Properties decoded directly by map() and reset():

		addOptimizedProperty(aEntity.getProperty("LTC7"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));

	}

	/**
	 * The LTC bytes start at index+2, not at index. Masking with 0xFF and casting back to byte
	 * leaves each byte unchanged, so a raw 0xF5 is stored as -11.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		final TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);
		newdata.setLTC7((byte) (aReadBuffer.get(index + 9) & 0xFF));
		newdata.setLTC5((byte) (aReadBuffer.get(index + 7) & 0xFF));
		newdata.setLTC4((byte) (aReadBuffer.get(index + 6) & 0xFF));
		newdata.setLTC2((byte) (aReadBuffer.get(index + 4) & 0xFF));
		newdata.setLTC0((byte) (aReadBuffer.get(index + 2) & 0xFF));
		newdata.setLTC6((byte) (aReadBuffer.get(index + 8) & 0xFF));
		newdata.setLTC1((byte) (aReadBuffer.get(index + 3) & 0xFF));
		newdata.setLTC3((byte) (aReadBuffer.get(index + 5) & 0xFF));

		// This is called last, once all eight LTC fields hold bytes from this read. reset() does
		// not call it, so after a reset only the raw LTC fields take their initial values.
		parseDateAndTimecode();
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// A property missing from the entity leaves its LTC field as super.reset() set it. Each
		// (byte) cast below keeps only the low eight bits of the initial value, so 300 becomes 44
		// and 200 becomes -56.
		super.reset(timestamp);
		final TimecodeData newdata = (TimecodeData) data;
		ProbingProperty initialProperty;
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC7");
		if (initialProperty != null) {
			newdata.setLTC7((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC5");
		if (initialProperty != null) {
			newdata.setLTC5((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC4");
		if (initialProperty != null) {
			newdata.setLTC4((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC2");
		if (initialProperty != null) {
			newdata.setLTC2((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC0");
		if (initialProperty != null) {
			newdata.setLTC0((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC6");
		if (initialProperty != null) {
			newdata.setLTC6((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC1");
		if (initialProperty != null) {
			newdata.setLTC1((byte) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("LTC3");
		if (initialProperty != null) {
			newdata.setLTC3((byte) initialProperty.getInitial());
		}

	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for LTC0 to LTC7 are dropped because map() writes those fields; all other ids go
		// to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
