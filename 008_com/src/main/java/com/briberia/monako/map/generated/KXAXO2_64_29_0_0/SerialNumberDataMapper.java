/*
 * Decodes four 16-bit parts from consecutive two-byte offsets at the mapper's index into the
 * SerialNumberData held by the base class, stamped with the read time. The constructor registers
 * the four parts as optimized, so addEntityPropertyMapper keeps their separate mappers from the
 * superclass. reset() restores each part from its property's initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper
{
	//Logger for this class
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}

		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
		addOptimizedProperty(aEntity.getProperty("part2"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The base class's data field must hold a SerialNumberData, or this cast throws
		// ClassCastException.
		SerialNumberData newdata = (SerialNumberData) data;
		newdata.setTimestamp(timestamp);
		// Each getShort is absolute and leaves the buffer position unchanged, so the out-of-order
		// setters still read part1 at +0, part2 at +2, part3 at +4 and part4 at +6. That is eight
		// bytes in all, in the buffer's own byte order.
		newdata.setPart1((short) (aReadBuffer.getShort(index)));
		newdata.setPart3((short) (aReadBuffer.getShort(index + 4)));
		newdata.setPart4((short) (aReadBuffer.getShort(index + 6)));
		newdata.setPart2((short) (aReadBuffer.getShort(index + 2)));
	}

	@Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The superclass reset runs first. Each part whose property the entity has is then
		// overwritten, and the rest keep what that reset left.
		super.reset(timestamp);
		SerialNumberData newdata = (SerialNumberData) data;

		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		if (part1Property != null)
		{
			// The short cast keeps only the low 16 bits, so an initial of 70000 stores 4464.
			newdata.setPart1((short) part1Property.getInitial());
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

		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		if (part2Property != null)
		{
			newdata.setPart2((short) part2Property.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Mappers for part1 to part4 are dropped because map() writes those fields itself. Every
		// other mapper goes to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
	}

}
