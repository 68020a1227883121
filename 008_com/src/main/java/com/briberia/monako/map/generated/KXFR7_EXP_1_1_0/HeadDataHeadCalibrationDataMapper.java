/*
 * Fills a HeadCalibrationData object from calibration lookups rather than from the read buffer,
 * and does so once per object. map checks the recalibrated flag. On the first call it sets the
 * flag and copies three calibration values. Later calls only update the timestamp until something
 * else clears the flag.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

	public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID="
					+ theOID);
		}
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		newdata.setTimestamp(timestamp);

		// The flag is set before the lookups, so if one of them throws, the remaining values are
		// not retried on the next call.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("dviMode");
			// intValue drops any fractional part of a floating calibration value, so 2.7 would be
			// stored as 2.
			newdata.setDviMode(calibration.getValue().intValue());
			calibration = getCalibration("sdiAntiFlickering");
			newdata.setSdiAntiFlickering(calibration.getValue().intValue());
			calibration = getCalibration("sdiColorBars");
			newdata.setSdiColorBars(calibration.getValue().intValue());
		}
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// This reset does not touch the recalibrated flag, so whether the values are read again
		// after a reset depends on the base class.
		super.reset(timestamp);
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
