/*
 * Maps a video entity that has no fields of its own: map only stamps the VideoData with the
 * timestamp without reading the buffer, and reset only runs the superclass reset.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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

public final class VideoDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataMapper.class);
	

	/**
	 * No optimized properties are registered here, so addEntityPropertyMapper passes on every
	 * mapper whose id isOptimizedProperty does not report.
	 */
	public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
		}

	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoData newdata = (VideoData)data;
		newdata.setTimestamp(timestamp);
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		// The cast still runs, so a data object that is not a VideoData fails here with
		// ClassCastException.
		VideoData newdata = (VideoData)data;

	
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
