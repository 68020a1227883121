package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

/**
 * Entity mapper that decodes no fields of its own. It only stamps the entity data; child property
 * mappers supply everything else.
 */
public final class VideoDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory
		.getLog(VideoDataMapper.class);

	public VideoDataMapper(String theOID, Entity aEntity,
		int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper "
				+ VideoDataMapper.class.getName() + " with OID=" + theOID);

			}

	/**
	 * map the data buffer into the Entity data model
	 * @param aReadBuffer Raw data buffer to extract data from
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Set the timestamp of the source ByteBuffer on the data.
		VideoData newdata = (VideoData) data;
		// Only the timestamp is written; no bytes are read from the buffer.
		newdata.setTimestamp(timestamp);
	}

	/**
	 * Reset the data model associated with this mapper.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		// Nothing beyond the base reset is restored here.
		super.reset(timestamp);
		VideoData newdata = (VideoData) data;
    }
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// The constructor registers no optimized properties.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
