/*
 * Stamps a VideoData entity with the timestamp passed to map and writes no other field from the
 * read buffer. reset only runs the superclass reset. The constructor registers no optimized
 * properties, so addEntityPropertyMapper hands every property mapper to the superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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

	public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName()
					+ " with OID=" + theOID);
		}
	}

	/**
	 * The buffer is not read here, and the cast throws ClassCastException if data is not a
	 * VideoData.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoData newdata = (VideoData) data;
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoData newdata = (VideoData) data;
	}

	/**
	 * isOptimizedProperty is checked by the model property's id, and this class registers none, so
	 * every mapper passes the filter.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Suppresses optimized properties from the list, because data was setup directly
		// from the map function.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
