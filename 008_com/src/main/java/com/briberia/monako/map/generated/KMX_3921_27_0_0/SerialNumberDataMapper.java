/*
 * Fills a SerialNumberData entity with four 16-bit parts. The constructor registers part1 to part4
 * as optimized properties, and map() then reads them straight from the buffer at index, index + 2,
 * index + 4 and index + 6. addEntityPropertyMapper() keeps per-property mappers for those
 * registered ids from reaching the superclass. reset() lets the superclass reset first, then loads
 * each part's initial value from the entity model.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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

public final class SerialNumberDataMapper
extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	public SerialNumberDataMapper(
		String			theOID,
		Entity			aEntity,
		int 			aIndex,
		EntityData 		aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " +
			SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		// The four ids registered here are the ones addEntityPropertyMapper() later filters out,
		// since map() writes these fields itself.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
	}

	/**
	 * The reads are absolute getShort calls, so the buffer position is never moved. The buffer
	 * needs at least index + 8 bytes before its limit, or getShort throws
	 * IndexOutOfBoundsException. Byte order is whatever order the buffer has been set to.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	throws DataException
	{
		// The inherited data field must hold a SerialNumberData, or this cast throws
		// ClassCastException.
		SerialNumberData newdata = ((SerialNumberData)data);
		newdata.setTimestamp(timestamp);	

		//
		// Part 1
		//
		newdata.setPart1((short)aReadBuffer.getShort(index));

		//
		// Part 2
		//
		newdata.setPart2((short)aReadBuffer.getShort(index + 2));

		//
		// Part 3
		//
		newdata.setPart3((short)aReadBuffer.getShort(index + 4));

		//
		// Part 4
		//
		newdata.setPart4((short)aReadBuffer.getShort(index + 6));

	}
	
	/**
	 * super.reset runs first, so the model initial values written below override what it set. A
	 * part whose property the entity does not return keeps the value left by the superclass.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Call the super
		super.reset(timestamp);	
		
		// Get the data
		SerialNumberData serialNumberData = ((SerialNumberData)data);

		// Get the model property to get the actual reset value
		ProbingProperty modelProperty;
		
		// The property must be a ProbingProperty or null, or the cast throws. Its initial value is
		// narrowed to short, keeping the low 16 bits.
		modelProperty = (ProbingProperty) getEntity().getProperty("part1");
		if (modelProperty != null) {
			serialNumberData.setPart1((short)modelProperty.getInitial());
		}
		
		modelProperty = (ProbingProperty) getEntity().getProperty("part2");
		if (modelProperty != null) {
			serialNumberData.setPart2((short)modelProperty.getInitial());
		}
		
		modelProperty = (ProbingProperty) getEntity().getProperty("part3");
		if (modelProperty != null) {
			serialNumberData.setPart3((short)modelProperty.getInitial());
		}
		
		modelProperty = (ProbingProperty) getEntity().getProperty("part4");
		if (modelProperty != null) {
			serialNumberData.setPart4((short)modelProperty.getInitial());
		}
	}
	
	/**
	 * Mappers whose model property id is reported as optimized are dropped without error. Every
	 * other mapper goes to the superclass as usual.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
