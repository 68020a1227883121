/*
 * Decodes a serial number made of four 16-bit parts into a SerialNumberData entity. The
 * constructor registers the four part properties as optimized, so addEntityPropertyMapper skips
 * their per-property mappers. map then reads all four words directly at the mapper's index. reset
 * restores each part to its model's initial value after the superclass reset.
 */
package com.briberia.monako.map.generated.STBP_2_51_0_0;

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
 * Entity: SerialNumberDataMapper is an entity mapper that contains the rules for the mapping of data in binary format into SerialNumberData entities.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}
			// These are registered in the constructor, before addEntityPropertyMapper can be
			// called on the instance, so the part mappers are always filtered out.
			addOptimizedProperty(aEntity.getProperty("part1"));
			addOptimizedProperty(aEntity.getProperty("part2"));
			addOptimizedProperty(aEntity.getProperty("part3"));
			addOptimizedProperty(aEntity.getProperty("part4"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		SerialNumberData newdata = (SerialNumberData) data;
		newdata.setTimestamp(timestamp);
		// The parts occupy eight consecutive bytes in the buffer's byte order. With index 10,
		// part1 is bytes 10-11 and part4 is bytes 16-17. A buffer whose limit is below index + 8
		// makes getShort throw IndexOutOfBoundsException.
		newdata.setPart1(aReadBuffer.getShort(index));
		newdata.setPart2(aReadBuffer.getShort(index + 2));
		newdata.setPart3(aReadBuffer.getShort(index + 4));
		newdata.setPart4(aReadBuffer.getShort(index + 6));
	}

	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		SerialNumberData newdata = (SerialNumberData) data;
		// A part whose property is absent from the model keeps the value left by super.reset. A
		// property that is not a ProbingProperty throws ClassCastException.
		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		if (part1Property != null) {
			// The cast keeps only the low 16 bits of the initial value, so 70000 becomes 4464.
			newdata.setPart1((short) part1Property.getInitial());
		}
		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		if (part2Property != null) {
			newdata.setPart2((short) part2Property.getInitial());
		}
		ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		if (part3Property != null) {
			newdata.setPart3((short) part3Property.getInitial());
		}
		ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
		if (part4Property != null) {
			newdata.setPart4((short) part4Property.getInitial());
		}
	}

	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
