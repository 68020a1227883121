/*
 * Decodes a serial number made of four 16-bit parts into SerialNumberData. map() reads part1 to
 * part4 as shorts at index, index+2, index+4 and index+6, in the buffer's byte order. reset() sets
 * each part from its property's initial value. addEntityPropertyMapper() keeps per-property
 * mappers for these four ids away from the base class, since map() writes them directly.
 */
package com.briberia.monako.map.generated.KXAXO2_16_52_0_0;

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

	/**
	 * Logger for this class
	 */
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID="
					+ theOID);
		}

		// Properties decoded directly by map() and reset():

		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
		addOptimizedProperty(aEntity.getProperty("part2"));

	}

	/**
	 * The setters follow the constructor's listing order, not offset order. Each read uses an
	 * absolute offset and leaves the buffer position unchanged, so reordering them changes
	 * nothing.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		final SerialNumberData newdata = (SerialNumberData) data;
		newdata.setTimestamp(timestamp);
		newdata.setPart1(aReadBuffer.getShort(index));
		newdata.setPart3(aReadBuffer.getShort(index + 4));
		newdata.setPart4(aReadBuffer.getShort(index + 6));
		newdata.setPart2(aReadBuffer.getShort(index + 2));
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		final SerialNumberData newdata = (SerialNumberData) data;
		ProbingProperty initialProperty;
		initialProperty = (ProbingProperty) getEntity().getProperty("part1");
		if (initialProperty != null) {
			// The cast keeps only the low 16 bits of the initial value, so 70000 becomes 4464 and
			// 40000 becomes -25536. The three casts below behave the same way.
			newdata.setPart1((short) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("part3");
		if (initialProperty != null) {
			newdata.setPart3((short) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("part4");
		if (initialProperty != null) {
			newdata.setPart4((short) initialProperty.getInitial());
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("part2");
		if (initialProperty != null) {
			newdata.setPart2((short) initialProperty.getInitial());
		}

	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for part1 to part4 are dropped; all other mappers go to the base class.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
