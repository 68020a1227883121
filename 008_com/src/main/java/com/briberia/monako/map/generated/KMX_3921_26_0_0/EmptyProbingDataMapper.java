/*
 * An entity mapper whose decoding step only stamps the entity data with the read time and pulls no
 * fields from the buffer. Reset is left to the base class. Property mappers pass through the
 * inherited optimized-property filter, so any property marked optimized gets no separate mapper.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class EmptyProbingDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The guard avoids building the message string when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper "+EmptyProbingDataMapper.class.getName()+" with OID="+theOID);
		}
	}

	@Override
	protected void map(ByteBuffer aData, long timestamp) throws DataException
	{
		// The cast assumes the base class holds an EmptyProbingData. Any other entity type throws
		// ClassCastException here.
		EmptyProbingData newdata = (EmptyProbingData) data;
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		EmptyProbingData newdata = (EmptyProbingData) data;
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aValue)
		throws  DataMapperException
	{
		if(!isOptimizedProperty(aValue.getModelProperty().getId())) super.addEntityPropertyMapper(aValue);
	}

}
