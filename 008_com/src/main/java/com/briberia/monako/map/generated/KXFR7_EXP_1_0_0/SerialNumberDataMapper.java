package com.briberia.monako.map.generated.KXFR7_EXP_1_0_0;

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
 * Data mapper that maps bytes into SerialNumberData entities.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper
{

	/** The logger */
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	/**
	 * Creates the mapper and registers the properties that are mapped directly
	 * by this class as optimized properties.
	 * @param theOID the OID of the entity
	 * @param aEntity the entity model entry
	 * @param aIndex the index of the entity's data in the read buffer
	 * @param aValue the data entity to fill
	 * @throws DataException
	 */
	public SerialNumberDataMapper(
		String theOID,
		Entity aEntity,
		int aIndex,
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// Guarding the log call keeps the message string from being built when debug logging is
		// off.
		if (log.isDebugEnabled())
		{
			log.debug(
				"At index "
					+ aIndex
					+ "; created mapper "
					+ SerialNumberDataMapper.class.getName()
					+ " with OID="
					+ theOID);
		}
		// Registering the four parts as optimized keeps generic mappers for them out, since map
		// and reset set them directly.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
	}

	/**
	 * Maps the bytes of the read buffer into the data entity.
	 * @param aReadBuffer the probing result buffer
	 * @param aTimestamp the timestamp of the probing
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long aTimestamp)
		throws DataException
	{
		SerialNumberData newdata = (SerialNumberData) data;
		newdata.setTimestamp(aTimestamp);
		// The serial number spans eight bytes, index to index+7, read as four shorts. The absolute
		// gets leave the buffer position alone, and a buffer whose limit is below index+8 makes
		// getShort throw IndexOutOfBoundsException.
		newdata.setPart1(
			(short) aReadBuffer.getShort(index));
		newdata.setPart2(
			(short) aReadBuffer.getShort(index + 2));
		newdata.setPart3(
				(short) aReadBuffer.getShort(index + 4));
		newdata.setPart4(
				(short) aReadBuffer.getShort(index + 6));
		// four optimized value; 
		// resets handled optimized (initial values)
	}

	/** Resets the optimized properties to their initial values. */
	@Override
	public void reset(long aTimestamp) throws DataException
	{
		super.reset(aTimestamp);
		SerialNumberData newdata = (SerialNumberData) data;
		// reset optimized data
		ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
		// A part missing from the entity model keeps its current value.
		if (part1Property != null) {
			// The cast keeps only the low 16 bits, so an initial value of 70000 becomes 4464.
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

	/**
	 * Adds the given property mapper unless its property is mapped directly
	 * by this class.
	 * @param aPropertyMapper the property mapper
	 * @throws DataMapperException
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		// Mappers for part1 to part4 are dropped here so that those fields are written only by map
		// and reset.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// none of the optimized data mappers; thus keep mapper
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
