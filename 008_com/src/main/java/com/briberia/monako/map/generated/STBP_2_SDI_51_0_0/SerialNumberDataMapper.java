package com.briberia.monako.map.generated.STBP_2_SDI_51_0_0;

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
 * Maps a serial number made of four 16-bit parts that are read straight from the buffer instead of
 * through property mappers.
 */
public final class SerialNumberDataMapper
	extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class); 

	/**
	 * @param theOID
	 * @param aEntity Entity
	 * @param aIndex Index to start of property block in the entries array
	 * @param aValue Parent value-object
	 */
	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex,
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimized properties for this Entity: 
		this.addOptimizedProperty(
			aEntity.getProperty("part1"));
		// part1 to part4 are registered here, before any property mapper can be added, so
		// addEntityPropertyMapper keeps their mappers out of the base list.
		this.addOptimizedProperty(
			aEntity.getProperty("part2"));
		this.addOptimizedProperty(
			aEntity.getProperty("part3"));
		this.addOptimizedProperty(
			aEntity.getProperty("part4"));
	}

	/**
	 * Map hardware input values for this entity with data in theData.
	 *
	 * The optimized properties are read directly from the buffer.
	 *
	 * @param aReadBuffer Buffer to read data from
	 * @param timestamp Timestamp of the read request
	 * @throws DataException In case of failure.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
		throws DataException
	{
		//Cast the data to the correct type
		SerialNumberData newdata = (SerialNumberData) data;

		// Set the timestamp
		newdata.setTimestamp(timestamp);

		// The parts are consecutive 2-byte values starting at this.index. With index 100 they
		// occupy bytes 100 to 107. Absolute getShort leaves the position unchanged and throws
		// IndexOutOfBoundsException past the limit.
		newdata.setPart1((short)aReadBuffer.getShort(this.index+0));
		newdata.setPart2((short)aReadBuffer.getShort(this.index+2));
		newdata.setPart3((short)aReadBuffer.getShort(this.index+4));
		newdata.setPart4((short)aReadBuffer.getShort(this.index+6));
	}

	/**
	 * Reset all EntityPropertyMappers within this Entity mapped to data.
	 *
	 * @param timestamp Timestamp of the reset request
	 * @throws DataException In case of failure.
	 */
	public void reset(final long timestamp)
		throws DataException
	{
		// The base reset runs first. The optimized parts have no mapper in the base list, so they
		// are set to their initial values here.
		super.reset(timestamp);
		SerialNumberData newdata = (SerialNumberData) data;
		
		// Reset all optimized properties
		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		// A part missing from the entity keeps its current value. The short cast keeps the low 16
		// bits, so an initial value of 70000 becomes 4464.
		if (part1Property != null)
		{
			newdata.setPart1((short) part1Property.getInitial());
		}
		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		if (part2Property != null)
		{
			newdata.setPart2((short) part2Property.getInitial());
		}
		ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		if (part3Property != null)
		{
			newdata.setPart3((short) part3Property.getInitial());
		}
		ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
		if (part4Property != null)
		{
			newdata.setPart4((short) part4Property.getInitial());
		}
	}

	/**
	 * Override parent implementation to make sure the property mapper gets added to the right place
	 * depending of whether it has been optimized.
	 *
	 * @param aPropertyMapper the property mapper to add
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
  		throws DataMapperException
	{
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// It should not be added to the list of mappers applied each read operation, the map method is
			// handled in a explicit way, directly handling the required mappers;
			return;
		}
		super.addEntityPropertyMapper(aPropertyMapper);
	}
}
