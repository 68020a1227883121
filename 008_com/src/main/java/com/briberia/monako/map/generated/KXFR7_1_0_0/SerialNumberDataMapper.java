/*
 * Decodes a serial number from four consecutive 16-bit values starting at the mapper's index in
 * the read buffer. It stores them, with the timestamp, in the shared data object. The constructor
 * marks the four part properties optimized, so addEntityPropertyMapper drops generic mappers for
 * them and map is the one place these fields are read from the buffer. reset reloads each part
 * from its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_1_0_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	//
	// Public methods
	//
	public SerialNumberDataMapper(final String theOID, final Entity aEntity, 
		final int aIndex, final EntityData aValue) throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
				+ SerialNumberDataMapper.class.getName() 
				+ " with OID=" + theOID);
		}

		/*
		 * Register optimized property mappers.
		 */
		addOptimizedProperty(aEntity.getProperty("part1"));
		// Registration has to happen in the constructor, before any property mapper is added.
		// addEntityPropertyMapper checks the optimized set only at add time, so mappers added
		// earlier would be kept.
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
	}

	//
	// Protected methods
	//
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The data object must be a SerialNumberData or this cast throws.
		SerialNumberData newdata = (SerialNumberData)data;

		// Set timestamp.
		newdata.setTimestamp(timestamp);

		// Copy data from the read buffer.
		newdata.setPart1((short) (aReadBuffer.getShort(index)));
		// Absolute getShort calls leave the buffer position unchanged and use the buffer's byte
		// order. Under big-endian order, bytes 0x12 0x34 at index give part1 = 0x1234. The four
		// parts span index to index+7, so eight bytes must be available or
		// IndexOutOfBoundsException is thrown.
		newdata.setPart2((short) (aReadBuffer.getShort(index + 2)));
		newdata.setPart3((short) (aReadBuffer.getShort(index + 4)));
		newdata.setPart4((short) (aReadBuffer.getShort(index + 6)));
	}

	@Override
	public void reset(final long timestamp)
		throws DataException {

		super.reset(timestamp); // (Required) Call super

		SerialNumberData newdata = (SerialNumberData)data;

		// A missing property is skipped and its field keeps its current value. A property that is
		// not a ProbingProperty makes the cast throw. The (short) cast keeps the low 16 bits, so
		// an initial value of 70000 (0x11170) is stored as 4464 (0x1170).
		ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
		if (part1Property != null) {
			newdata.setPart1((short)part1Property.getInitial());
		}

		ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
		if (part2Property != null) {
			newdata.setPart2((short)part2Property.getInitial());
		}

		ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
		if (part3Property != null) {
			newdata.setPart3((short)part3Property.getInitial());
		}

		ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
		if (part4Property != null) {
			newdata.setPart4((short)part4Property.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	
		throws DataMapperException {

		// Only add mappers for properties that are not optimized.
		if (!isOptimizedProperty((aPropertyMapper.getModelProperty()).getId())) {
			// part1 to part4 are filtered out here because the constructor registered them.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
