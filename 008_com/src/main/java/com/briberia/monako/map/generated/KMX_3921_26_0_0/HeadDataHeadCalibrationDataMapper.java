/*
 * An entity mapper for head calibration data that stamps each read with its timestamp. The first
 * time it sees a data object not flagged as recalibrated, it copies two named calibration values
 * into it. While the flag stays set, later reads only update the timestamp. Reset and the
 * optimized-property filter come from the base class.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

	public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper "+HeadDataHeadCalibrationDataMapper.class.getName()+" with OID="+theOID);
		}
	}

	@Override
	protected void map(ByteBuffer aData, long timestamp) throws DataException
	{
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		newdata.setTimestamp(timestamp);
		if (!newdata.isRecalibrated())
		{
			// The flag is set before the lookups. If either lookup throws, the flag is already
			// true and the copy is not retried on later reads.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("sdiAntiFlickering");
			newdata.setSdiAntiFlickering(calibration.getValue().intValue());
			// The two calibrations are fetched by name, one after the other. Each value is
			// narrowed with intValue before it is stored.
			calibration = getCalibration("sdiColorBars");
			newdata.setSdiColorBars(calibration.getValue().intValue());
		}
	}

	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		HeadCalibrationData newdata = (HeadCalibrationData) data;
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aValue)
		throws  DataMapperException
	{
		if(!isOptimizedProperty(aValue.getModelProperty().getId())) super.addEntityPropertyMapper(aValue);
	}

}
