/*
 * Maps a VideoData entity that has no fields of its own in the buffer: map only stamps the time,
 * and reset only defers to the parent.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class VideoDataMapper
	extends AbstractEntityMapper
{

	private static Log log = LogFactory.getLog(VideoDataMapper.class);

	public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
		}

	}

	/**
	 * Reads nothing from the buffer. The cast still needs data to be a VideoData, or it throws
	 * ClassCastException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		VideoData newdata = (VideoData) data;

		// Update timestamp
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long timestamp)
		throws DataException
	{
		super.reset(timestamp);
		VideoData newdata = (VideoData) data;
	}

	/**
	 * This uses the same filter as the other entity mappers, dropping mappers for properties
	 * marked optimized. This constructor marks none itself.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
