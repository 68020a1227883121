/*
 * Extends the basic timecode mapper for this entity layout. It skips the byte at the mapper's
 * index and reads the next eight bytes into LTC0 to LTC7 of the shared data object. It also sets
 * the timestamp, then calls the inherited parseDateAndTimecode. The constructor marks the eight
 * LTC properties optimized, so generic property mappers for them are rejected and map alone fills
 * them. reset reloads each LTC field from its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_1_0_0;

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

public final class TimecodeDataMapper extends
		com.briberia.monako.map.basic.TimecodeDataMapper {
	/**
	 * This logger is separate from any logger in the parent class, so its messages carry this
	 * subclass's name.
	 */
	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

	//
	// Public methods
	//
	public TimecodeDataMapper(final String theOID, final Entity aEntity, final int aIndex,
			final EntityData aValue) throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ TimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}

		/*
		 * Register optimized property mappers.
		 */
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		// These must be registered here, before property mappers are added. The filter in
		// addEntityPropertyMapper only sees ids that are already registered.
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
	}

	//
	// Protected methods
	//
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Throws ClassCastException unless the data object given to the constructor is a
		// TimecodeData.
		TimecodeData newdata = (TimecodeData) data;

		// Set timestamp.
		newdata.setTimestamp(timestamp);

		// Copy data from the read buffer, skipping the byte at index.
		newdata.setLTC0((byte)(aReadBuffer.get(index + 1) & 0xFF));

		// Absolute get reads index+1 through index+8, so nine bytes from index must be in the
		// buffer. The masked int is narrowed back to byte, so the stored value is the raw byte:
		// 0x9A is stored as (byte)-102.
		newdata.setLTC1((byte)(aReadBuffer.get(index + 2) & 0xFF));

		newdata.setLTC2((byte)(aReadBuffer.get(index + 3) & 0xFF));

		newdata.setLTC3((byte)(aReadBuffer.get(index + 4) & 0xFF));

		newdata.setLTC4((byte)(aReadBuffer.get(index + 5) & 0xFF));

		newdata.setLTC5((byte)(aReadBuffer.get(index + 6) & 0xFF));

		newdata.setLTC6((byte)(aReadBuffer.get(index + 7) & 0xFF));

		// parseDateAndTimecode runs only after the timestamp and all eight LTC fields from this
		// read have been set.
		newdata.setLTC7((byte)(aReadBuffer.get(index + 8) & 0xFF));

		// Parse time and date.
		parseDateAndTimecode();
	}

	@Override
	public void reset(final long timestamp) throws DataException {

		// The superclass reset runs first, and the LTC initial values below are applied after it.
		super.reset(timestamp); // (Required) Call super

		TimecodeData newdata = (TimecodeData) data;

		// If the entity has no such property, the field is left as it was. The (byte) cast keeps
		// only the low 8 bits, so an initial value of 0x1FF becomes -1. The same pattern repeats
		// for LTC1 to LTC7.
		ProbingProperty LTC0Property = (ProbingProperty) getEntity()
				.getProperty("LTC0");

		if (LTC0Property != null) {
			newdata.setLTC0((byte) LTC0Property.getInitial());
		}

		ProbingProperty LTC1Property = (ProbingProperty) getEntity()
				.getProperty("LTC1");

		if (LTC1Property != null) {
			newdata.setLTC1((byte) LTC1Property.getInitial());
		}

		ProbingProperty LTC2Property = (ProbingProperty) getEntity()
				.getProperty("LTC2");

		if (LTC2Property != null) {
			newdata.setLTC2((byte) LTC2Property.getInitial());
		}

		ProbingProperty LTC3Property = (ProbingProperty) getEntity()
				.getProperty("LTC3");

		if (LTC3Property != null) {
			newdata.setLTC3((byte) LTC3Property.getInitial());
		}

		ProbingProperty LTC4Property = (ProbingProperty) getEntity()
				.getProperty("LTC4");

		if (LTC4Property != null) {
			newdata.setLTC4((byte) LTC4Property.getInitial());
		}

		ProbingProperty LTC5Property = (ProbingProperty) getEntity()
				.getProperty("LTC5");

		if (LTC5Property != null) {
			newdata.setLTC5((byte) LTC5Property.getInitial());
		}

		ProbingProperty LTC6Property = (ProbingProperty) getEntity()
				.getProperty("LTC6");

		if (LTC6Property != null) {
			newdata.setLTC6((byte) LTC6Property.getInitial());
		}

		ProbingProperty LTC7Property = (ProbingProperty) getEntity()
				.getProperty("LTC7");

		if (LTC7Property != null) {
			newdata.setLTC7((byte) LTC7Property.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {

		// Only add mappers for properties that are not optimized.
		if (!isOptimizedProperty((aPropertyMapper.getModelProperty()).getId())) {
			// LTC0 to LTC7 are rejected here because the constructor registered them as optimized.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
