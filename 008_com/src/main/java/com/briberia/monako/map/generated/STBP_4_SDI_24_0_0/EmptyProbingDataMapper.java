/*
 * Maps a record that carries no decoded fields: map() only stamps the EmptyProbingData entity with
 * the read timestamp, and reset() does nothing beyond the base reset. The constructor registers no
 * optimized properties. Any property values therefore come only from the generic mappers passed to
 * addEntityPropertyMapper().
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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
	private static Log log=LogFactory.getLog(EmptyProbingDataMapper.class);

	public EmptyProbingDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID="+theOID);
		}
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		EmptyProbingData newdata=(EmptyProbingData)data;
		newdata.setTimestamp(timestamp);
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final EmptyProbingData newdata=(EmptyProbingData)data;

	}

	/**
	 * This class never calls addOptimizedProperty, so the filter only excludes a mapper if the
	 * base class has registered its property itself.
	 */
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
	throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
