/*
 * Stamps VideoCalibrationData with the timestamp and loads the dEnhancer and dynamicRange
 * calibrations while its recalibrated flag is false. Nothing is read from the buffer. reset only
 * runs the superclass reset. No optimized properties are registered, so every property mapper
 * passes through addEntityPropertyMapper.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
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
		VideoCalibrationData newdata = (VideoCalibrationData) data;
		newdata.setTimestamp(timestamp);
		// Setting the flag first means the two calibrations are read on the first map call and on
		// any later call only after the flag is false again.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;

			calibration = getCalibration("dEnhancer"); 
			// Calibration values are reduced to int with intValue, so any fractional part is
			// dropped.
			newdata.setDEnhancer(calibration.getValue().intValue());
			calibration = getCalibration("dynamicRange"); 
			newdata.setDynamicRange(calibration.getValue().intValue());
		}
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoCalibrationData newdata = (VideoCalibrationData) data;
	}

	/**
	 * This filter never removes anything here, because the constructor registers no optimized
	 * property.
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
