/*
 * Decodes a fixed eight-byte record into a SerialNumberData entity. map reads four 16-bit values
 * at offsets 0, 2, 4 and 6 from the inherited index, and reset refills the same four fields from
 * each property's initial value. The constructor registers part1 to part4 as optimized properties,
 * and addEntityPropertyMapper then refuses generic property mappers for them, so only this code
 * writes those fields. Both map and reset work on the inherited data object, which must be a
 * SerialNumberData or their casts fail.
 */
package com.briberia.monako.map.generated.KXAXO2_32_9_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * Custom build version of the data mapper for oid="32.9.0.0".
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	///////////////////////////////////////////////////////////////////////////////
	// constructors
	///////////////////////////////////////////////////////////////////////////////

	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		// The guard keeps the message string from being built when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimized properties
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
		addOptimizedProperty(aEntity.getProperty("part2"));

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

		// The cast depends on the value passed to the constructor being a SerialNumberData; any
		// other type throws ClassCastException here on every call.
		SerialNumberData newdata = (SerialNumberData) data;

		// Compute data fields
		newdata.setTimestamp(timestamp);

		// Absolute getShort reads two bytes in the buffer's byte order without moving its
		// position, so the four reads can run in any order. part1 comes from index and index+1,
		// part2 from index+2, part3 from index+4 and part4 from index+6. The buffer must hold at
		// least index+8 bytes, or getShort throws IndexOutOfBoundsException.
		newdata.setPart1((short) aReadBuffer.getShort(index));
		newdata.setPart3((short) aReadBuffer.getShort(index + 4));
		newdata.setPart4((short) aReadBuffer.getShort(index + 6));
		newdata.setPart2((short) aReadBuffer.getShort(index + 2));

	}

	@Override
	public void reset(long timestamp) throws DataException {

		// The base reset runs first, so the field values set below are what data holds when reset
		// returns.
		super.reset(timestamp);

		SerialNumberData newdata = (SerialNumberData) data;

		// Reset data fields
		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		// A property the entity does not define yields null and leaves its field as it was. A
		// property that is not a ProbingProperty fails the cast above.
		if (part1Property != null) {
			newdata.setPart1((short) part1Property.getInitial());
		}
		ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		if (part3Property != null) {
			newdata.setPart3((short) part3Property.getInitial());
		}
		ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
		if (part4Property != null) {
			newdata.setPart4((short) part4Property.getInitial());
		}
		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		if (part2Property != null) {
			newdata.setPart2((short) part2Property.getInitial());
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

			// Only properties not registered as optimized reach the base class; mappers for part1
			// to part4 are dropped without error.
			super.addEntityPropertyMapper(aPropertyMapper);

		}

	}

}
