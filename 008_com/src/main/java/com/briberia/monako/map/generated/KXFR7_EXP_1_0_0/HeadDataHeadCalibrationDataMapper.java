package com.briberia.monako.map.generated.KXFR7_EXP_1_0_0;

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

/**
 * Data mapper that maps bytes into HeadCalibrationData entities.
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
{

	/** The logger */
	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

	/**
	 * Creates the mapper.
	 * @param theOID the OID of the entity
	 * @param aEntity the entity model entry
	 * @param aIndex the index of the entity's data in the read buffer
	 * @param aValue the data entity to fill
	 * @throws DataException
	 */
	public HeadDataHeadCalibrationDataMapper(
		String theOID,
		Entity aEntity,
		int aIndex,
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// Guarding the log call keeps the message string from being built when debug logging is
		// off.
		if (log.isDebugEnabled())
		{
			log.debug(
				"At index "
					+ aIndex
					+ "; created mapper "
					+ HeadDataHeadCalibrationDataMapper.class.getName()
					+ " with OID="
					+ theOID);
		}
	}

	/**
	 * Stores the timestamp and, on first use, fills the data entity from the
	 * calibration values.
	 * @param aReadBuffer the probing result buffer
	 * @param aTimestamp the timestamp of the probing
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long aTimestamp)
		throws DataException
	{
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		newdata.setTimestamp(aTimestamp);
		// calibration values are applied only once
		if (!newdata.isRecalibrated())
		{
			// The flag is set before reading. If getCalibration or intValue throws, later calls
			// still skip this block and the values are not retried.
			newdata.setRecalibrated(true);
			// Nothing comes from the read buffer; all three values come from the calibrations
			// named by these keys.
			PrimitiveCalibration calibration = getCalibration("dviMode");
			newdata.setDviMode(calibration.getValue().intValue());
			calibration = getCalibration("sdiAntiFlickering");
			newdata.setSdiAntiFlickering(calibration.getValue().intValue());
			calibration = getCalibration("sdiColorBars");
			newdata.setSdiColorBars(calibration.getValue().intValue());
		}
	}

	/** Resets the data entity. */
	@Override
	public void reset(long aTimestamp) throws DataException
	{
		// Only the base state is reset. Because the recalibrated flag survives, dviMode,
		// sdiAntiFlickering and sdiColorBars keep their calibrated values and map does not apply
		// them again.
		super.reset(aTimestamp);
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		// Do NOT reset recalibrated flag
	}

	/**
	 * Adds the given property mapper unless its property is mapped directly
	 * by this class.
	 * @param aPropertyMapper the property mapper
	 * @throws DataMapperException
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		// This class registers no optimized properties itself, so isOptimizedProperty alone
		// decides which mappers are kept.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// none of the optimized data mappers; thus keep mapper
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
