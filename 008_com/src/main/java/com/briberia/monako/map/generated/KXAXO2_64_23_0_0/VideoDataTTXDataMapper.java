/*
 * Stamps a TTXData entity with the timestamp passed to map and reads nothing from the buffer.
 * reset only runs the superclass reset. No properties are registered as optimized, so
 * addEntityPropertyMapper hands every property mapper to the superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);

	public VideoDataTTXDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName()
					+ " with OID=" + theOID);
		}
	}

	/**
	 * aReadBuffer is ignored and only the timestamp is written; the cast throws ClassCastException
	 * if data is not a TTXData.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TTXData newdata = (TTXData) data;
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		TTXData newdata = (TTXData) data;
	}

	/**
	 * No optimized properties are registered in this class, so the id check never filters a mapper
	 * out here.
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
