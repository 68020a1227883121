package com.briberia.monako.map.generated.KXAXO2_24_9_0_0;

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
 * This is a generated EntityDataMapper class representing the entity HeadCalibration
 * and its properties.
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

    /**
     * No properties are marked optimized, so every property mapper is forwarded to the base class.
     */
    public HeadDataHeadCalibrationDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException{
		super(theOID, aEntity,aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID="+theOID);
		}
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// a pointer to the HeadCalibrationData object, which is the runtime type of the provided 'data' object
		HeadCalibrationData newdata = (HeadCalibrationData) data;
		
		//Pick up the timestamp
		newdata.setTimestamp(timestamp);
		
		// These values come from the named calibrations, not from aReadBuffer, so index and the
		// buffer size play no part here. The three reads are independent of each other.
		PrimitiveCalibration calibration = getCalibration( "dviMode");
		newdata.setDviMode(calibration.getValue().intValue());
		calibration = getCalibration( "sdiAntiFlickering");
		newdata.setSdiAntiFlickering(calibration.getValue().intValue());
		calibration = getCalibration( "sdiColorBars");
		newdata.setSdiColorBars(calibration.getValue().intValue());
		
		
	}

	/**
	 * Reset the EntityData object state to its default
	 * values.
	 */
	@Override
	public void reset(long timestamp) throws DataException{
		// dviMode, sdiAntiFlickering and sdiColorBars are left as they are; only the next map()
		// changes them.
		super.reset(timestamp);
		HeadCalibrationData newdata=(HeadCalibrationData) data;
		
		
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Add the mapper only if the mapped property has not been identified as being part of this complex itself.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			// With no optimized properties, this always forwards.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
