/*
 * Handles a video calibration entity that has no fields in the buffer. map only stamps the
 * VideoCalibrationData with the timestamp, and reset adds nothing beyond super.reset. The
 * constructor registers no optimized property, so addEntityPropertyMapper forwards a mapper unless
 * isOptimizedProperty reports its id.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

	public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName()
					+ " with OID=" + theOID);
		}


	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast requires data to be a VideoCalibrationData; any other type throws
		// ClassCastException here.
		VideoCalibrationData newdata = (VideoCalibrationData) data;
		newdata.setTimestamp(timestamp);

	}

	@Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException {
		super.reset(timestamp);
		VideoCalibrationData newdata = (VideoCalibrationData) data;
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		

		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
