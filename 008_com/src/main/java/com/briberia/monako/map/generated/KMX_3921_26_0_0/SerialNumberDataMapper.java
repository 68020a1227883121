/*
 * Decodes a serial number stored as four consecutive 16-bit values at this mapper's index in the
 * read buffer. The constructor marks the four part properties as optimized, so
 * addEntityPropertyMapper discards separate mappers for them because map fills all four directly.
 * Reset puts each part back to its model property's initial value.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper "+SerialNumberDataMapper.class.getName()+" with OID="+theOID);
		}
		// These are registered in the constructor, so the filter in addEntityPropertyMapper
		// already knows their ids when property mappers are added afterwards.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
	}

	@Override
	protected void map(ByteBuffer aData, long timestamp) throws DataException
	{
		SerialNumberData newdata = (SerialNumberData) data;
		newdata.setTimestamp(timestamp);
		// Absolute getShort reads use the buffer's byte order and do not move its position. The
		// parts span bytes index to index+7, so a shorter buffer throws IndexOutOfBoundsException.
		// For example, index 10 reads offsets 10, 12, 14 and 16.
		newdata.setPart1((short) aData.getShort(index));
		newdata.setPart2((short) aData.getShort(index+2));
		newdata.setPart3((short) aData.getShort(index+4));
		newdata.setPart4((short) aData.getShort(index+6));
	}

	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		SerialNumberData newdata = (SerialNumberData) data;
		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		// A part whose property is missing from the entity keeps its current value instead of
		// being reset.
		if(part1Property!=null) newdata.setPart1((short) part1Property.getInitial());
		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		if(part2Property!=null) newdata.setPart2((short) part2Property.getInitial());
		ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		if(part3Property!=null) newdata.setPart3((short) part3Property.getInitial());
		ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
		if(part4Property!=null) newdata.setPart4((short) part4Property.getInitial());
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aValue)
		throws  DataMapperException
	{
		if(!isOptimizedProperty(aValue.getModelProperty().getId())) super.addEntityPropertyMapper(aValue);
	}

}
