/*
 * Maps the top-level VideoData record, which has no fields of its own to decode: map() only stamps
 * the entity with the read timestamp, and reset() only runs the base reset. No properties are
 * registered as optimized. addEntityPropertyMapper() therefore hands each generic mapper to the
 * base class unless the base class has registered its property itself.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataMapper extends AbstractEntityMapper
{
	private static Log log=LogFactory.getLog(VideoDataMapper.class);

	public VideoDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + VideoDataMapper.class.getName() + " with OID="+theOID);
		}
	}

	/**
	 * The buffer is not read here; only the timestamp changes on each call.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		VideoData newdata=(VideoData)data;
		newdata.setTimestamp(timestamp);
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final VideoData newdata=(VideoData)data;

	}

	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
	throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
