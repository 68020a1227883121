/*
 * Fills a HeadCalibrationData entity from calibration values instead of from the read buffer.
 * map() stamps the time and, on the first call only, copies three named calibrations into the
 * entity as ints, guarded by the entity's recalibrated flag. The constructor registers no
 * optimized properties. reset() only runs the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR1S_10_0_0;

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
			log.debug("At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID);
		}
		
	}

	/**
	 * The buffer is not read at all, so the index and the buffer size do not matter to this
	 * mapper.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		newdata.setTimestamp(timestamp);

		//trigger the recalibration only once
		if (!newdata.isRecalibrated()) {
			// The flag is set before the calibrations are read, so if one of the reads below
			// throws, later calls still skip this block and do not retry it.
			newdata.setRecalibrated(true);
			// The calibration value is cast with intValue, so any fractional part is cut off: 2.7
			// becomes 2.
			PrimitiveCalibration calibration = getCalibration("dviMode");
			newdata.setDviMode(calibration.getValue().intValue());
			calibration = getCalibration("sdiAntiFlickering");
			newdata.setSdiAntiFlickering(calibration.getValue().intValue());
			calibration = getCalibration("sdiColorBars");
			newdata.setSdiColorBars(calibration.getValue().intValue());
		}
		
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// The recalibrated flag is not cleared here, so after a reset map() copies the
		// calibrations again only if super.reset clears the flag.
		super.reset(timestamp);
		HeadCalibrationData newdata = (HeadCalibrationData) data;

	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//optimized properties are mapped directly in map(), so their mappers are skipped
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
