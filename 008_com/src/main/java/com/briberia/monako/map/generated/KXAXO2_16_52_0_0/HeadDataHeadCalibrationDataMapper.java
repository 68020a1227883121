/*
 * Fills HeadCalibrationData from three named calibration values rather than from the read buffer.
 * map() stamps the timestamp and copies dviMode, sdiAntiFlickering and sdiColorBars as ints, never
 * touching aReadBuffer.
 */
package com.briberia.monako.map.generated.KXAXO2_16_52_0_0;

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

	/**
	 * Logger for this class
	 */
	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

	public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName()
					+ " with OID=" + theOID);
		}

	}

	/**
	 * Each named calibration must exist, because its value is dereferenced with no null check
	 * before intValue() converts it.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		final HeadCalibrationData newdata = (HeadCalibrationData) data;
		newdata.setTimestamp(timestamp);
		PrimitiveCalibration calibration;
		calibration = getCalibration("dviMode");
		newdata.setDviMode(calibration.getValue().intValue());
		calibration = getCalibration("sdiAntiFlickering");
		newdata.setSdiAntiFlickering(calibration.getValue().intValue());
		calibration = getCalibration("sdiColorBars");
		newdata.setSdiColorBars(calibration.getValue().intValue());
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// Only the base reset runs here. The three calibration fields are not reset by this class
		// and are next written by map().
		super.reset(timestamp);
		final HeadCalibrationData newdata = (HeadCalibrationData) data;

	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This constructor registers no optimized property, so this filter drops only ids that
		// were marked optimized elsewhere.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
