/*
 * Maps a head calibration entity. Each call to map stamps the read timestamp on the data object
 * and, on the first read only, copies three calibration values (dviMode, sdiAntiFlickering,
 * sdiColorBars) into it. The read buffer is never consulted. A recalibrated flag on the data
 * object makes later reads skip the copy. reset only delegates to the base class, and property
 * mappers are filtered against the optimized set.
 */
package com.briberia.monako.map.generated.KXFR1_8_0_0;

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

//<generated>
/**
 * <p>Applies the head calibration values once, on the first read.</p>
 */
//</generated>
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);
	
	public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

                //<generated>//<debug>
		if (log.isDebugEnabled())
			log.debug("At index "
				+ aIndex
				+ "; created mapper "
				+ HeadDataHeadCalibrationDataMapper.class.getName()
				+ " with OID="
				+ theOID);
                //</debug>
                //</generated>
	}

    // Specialized read data mapping method
	
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
        HeadCalibrationData newdata = (HeadCalibrationData) data; // performance casting
		
		newdata.setTimestamp(timestamp);

    	// The guard lives on the data object, not the mapper, so it holds across calls until
    	// something clears that flag.
    	if (!newdata.isRecalibrated()) // only once
    	{
    		// The flag is set before the lookups, so if getCalibration or getValue throws, the
    		// values stay unset and later reads do not retry.
    		newdata.setRecalibrated(true); // lock
    		PrimitiveCalibration calibration = getCalibration("dviMode");
    		// intValue() narrows each calibration value to an int before it is stored.
    		newdata.setDviMode(calibration.getValue().intValue());
    		calibration = getCalibration("sdiAntiFlickering");
    		newdata.setSdiAntiFlickering(calibration.getValue().intValue());
    		calibration = getCalibration("sdiColorBars");
    		newdata.setSdiColorBars(calibration.getValue().intValue());
    	}
	}

    // Specialized reset data mapping method
	
	@Override
	public void reset(long timestamp)
		throws DataException
	{
		super.reset(timestamp); // base class call throws DataException
		
        HeadCalibrationData newdata = (HeadCalibrationData) data; // performance casting
	}

    // properties probed by map() are not mapped individually
    //<generated>
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
        // This constructor registers no optimized properties itself, so which mappers are dropped
        // rests on whatever the base class records.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
    //</generated>


}
