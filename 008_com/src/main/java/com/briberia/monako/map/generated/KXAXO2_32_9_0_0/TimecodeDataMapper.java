/*
 * Decodes eight timecode bytes into a TimecodeData entity on top of the basic timecode mapper. map
 * stores the bytes at index+2 through index+9 as LTC0 through LTC7, with LTCn taken from
 * index+2+n, and then calls the inherited parseDateAndTimecode. The bytes at index and index+1 are
 * not read here. reset restores each LTC field from its property's initial value after the base
 * reset has run. The constructor marks all eight LTC properties as optimized, so
 * addEntityPropertyMapper keeps generic mappers from also writing them.
 */
package com.briberia.monako.map.generated.KXAXO2_32_9_0_0;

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
 * Custom build version of the data mapper for oid="32.9.0.0".
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {

	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

	///////////////////////////////////////////////////////////////////////////////
	// constructors
	///////////////////////////////////////////////////////////////////////////////

	public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		// The guard keeps the message string from being built when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimized properties
		addOptimizedProperty(aEntity.getProperty("LTC7"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));

	}

	///////////////////////////////////////////////////////////////////////////////
	// implementation methods
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Performs low-level mapping of the entity data
	 * 
	 * @param aReadBuffer
	 *            the buffer to read from
	 * @param timestamp
	 *            the timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The value given to the constructor must be a TimecodeData, or this cast throws
		// ClassCastException on every map call.
		TimecodeData newdata = (TimecodeData) data;

		// Compute data fields
		newdata.setTimestamp(timestamp);

		// Each get is absolute, so the order of the eight reads does not matter and the buffer
		// position stays where it is. The buffer needs at least index+10 bytes. Masking with 0xFF
		// and casting back to byte stores the raw byte unchanged; for example, 0xC5 is kept as the
		// byte value -59.
		newdata.setLTC7((byte) (aReadBuffer.get(index + 9) & 0xFF));
		newdata.setLTC5((byte) (aReadBuffer.get(index + 7) & 0xFF));
		newdata.setLTC4((byte) (aReadBuffer.get(index + 6) & 0xFF));
		newdata.setLTC2((byte) (aReadBuffer.get(index + 4) & 0xFF));
		newdata.setLTC0((byte) (aReadBuffer.get(index + 2) & 0xFF));
		newdata.setLTC6((byte) (aReadBuffer.get(index + 8) & 0xFF));
		newdata.setLTC1((byte) (aReadBuffer.get(index + 3) & 0xFF));
		newdata.setLTC3((byte) (aReadBuffer.get(index + 5) & 0xFF));

		// This runs only after all eight LTC fields of this call have been stored in data.
		parseDateAndTimecode();

	}

	@Override
	public void reset(long timestamp) throws DataException {

		// The base reset runs before the LTC fields are overwritten with their initial values.
		super.reset(timestamp);

		TimecodeData newdata = (TimecodeData) data;

		// Reset data fields
		ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
		// A missing property leaves its field unchanged. The byte cast narrows the initial value
		// to a single byte.
		if (LTC7Property != null) {
			newdata.setLTC7((byte) LTC7Property.getInitial());
		}
		ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
		if (LTC5Property != null) {
			newdata.setLTC5((byte) LTC5Property.getInitial());
		}
		ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
		if (LTC4Property != null) {
			newdata.setLTC4((byte) LTC4Property.getInitial());
		}
		ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
		if (LTC2Property != null) {
			newdata.setLTC2((byte) LTC2Property.getInitial());
		}
		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
			newdata.setLTC0((byte) LTC0Property.getInitial());
		}
		ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
		if (LTC6Property != null) {
			newdata.setLTC6((byte) LTC6Property.getInitial());
		}
		ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
		if (LTC1Property != null) {
			newdata.setLTC1((byte) LTC1Property.getInitial());
		}
		ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
		if (LTC3Property != null) {
			newdata.setLTC3((byte) LTC3Property.getInitial());
		}

	}

	///////////////////////////////////////////////////////////////////////////////
	// EntityMapper interface
	///////////////////////////////////////////////////////////////////////////////

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		// Properties in this data mapper are all part of the generated code
		// Register only properties that are NOT part of the generated code
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {

			// Mappers for LTC0 to LTC7 are silently dropped; every other property goes to the base
			// class.
			super.addEntityPropertyMapper(aPropertyMapper);

		}

	}

}
