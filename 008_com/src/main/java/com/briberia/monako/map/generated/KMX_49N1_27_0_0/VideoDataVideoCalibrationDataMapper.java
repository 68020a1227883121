package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

/**
 * Entity mapper that reads nothing from the buffer. On each map call it stamps the timestamp on
 * the shared VideoCalibrationData. While the recalibrated flag is false, it also copies the
 * "dEnhancer" calibration value once and sets the flag. No properties are registered as optimized
 * here, and reset only runs the parent reset.
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

	public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoCalibrationData newdata = (VideoCalibrationData) data;
		newdata.setTimestamp(timestamp);

		// Setting the flag first means later frames skip the lookup until the flag is cleared
		// elsewhere.
		if(!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = getCalibration("dEnhancer");
			newdata.setDEnhancer(calibration.getValue().intValue());
		}
		
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		// Only the parent reset is applied; no field of VideoCalibrationData is reinitialised
		// here.
		super.reset(timestamp);
		VideoCalibrationData newdata = (VideoCalibrationData) data;
		
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Adds the mapper unless its property is marked optimized.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
