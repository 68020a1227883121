/*
 * Fills VideoCalibrationData with calibration values and reads nothing from the buffer. Each map
 * stamps the timestamp. When the data's recalibrated flag is clear, map sets the flag and copies
 * the detailEnhancer and dynamicRange calibrations, converted with intValue. The constructor
 * registers no properties, so the filter in addEntityPropertyMapper rests only on what
 * isOptimizedProperty reports.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
 * Auto generated mapper code.
 *
 */
@SuppressWarnings("PMD")
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {

	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);
	
	public VideoDataVideoCalibrationDataMapper(String theOID, final Entity aEntity, 
			int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log.debug("At index "+aIndex+"; created mapper "+ VideoDataVideoCalibrationDataMapper.class.getName()+" with OID="+theOID);

	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		VideoCalibrationData newdata = (VideoCalibrationData)this.data;
		newdata.setTimestamp(timestamp);
		
		// Because the flag is set first, later calls do nothing beyond the timestamp until the
		// flag is cleared.
		if (! newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = this.getCalibration("detailEnhancer");
			newdata.setDetailEnhancer(calibration.getValue().intValue());
			calibration = this.getCalibration("dynamicRange");
			newdata.setDynamicRange(calibration.getValue().intValue());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		// Adds no field resets of its own to the superclass reset, so the calibration fields
		// change only in map.
		super.reset(timestamp);
		VideoCalibrationData newdata = (VideoCalibrationData)this.data;
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
