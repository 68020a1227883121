package com.briberia.monako.map.generated.KXFR7_16_0_0;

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
 * Maps raw data to a VideoCalibrationData data object.
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {
	/**
	 * Calibration-only mapper: both properties come from calibration values and nothing is read
	 * from the buffer in map().
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

	/**
	 * Called by the Monako Framework during the parsing of the Model Specific Information (or SAM model file) to
	 * initiate those generator classes that represent Mappers.
	 */
	public VideoDataVideoCalibrationDataMapper(
					String theOID, 
					Entity aEntity, 
					int aIndex, 
					EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		// Log this at the FINE level
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + ";" + " created mapper " + 
					VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
		
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 * 
	 * Note: this is based on entity ID [
			"detailEnhancer",
			"dynamicRange",
		 ] 
	 */
	protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// Get a reference to the data object that will carry our property data
		VideoCalibrationData newdata = (VideoCalibrationData)data;
		
		// Set the new timestamp
		newdata.setTimestamp(timestamp);
		
		// Perform mapping for this entity
		if (!newdata.isRecalibrated()) {
			// The flag is set before the calibrations are read, so the values below are fetched
			// once and later cycles skip this block until the flag is cleared. If a lookup throws,
			// the flag stays set and the read is not retried.
			newdata.setRecalibrated(true);
			
			// Get references to the calibration objects from the SAM
			PrimitiveCalibration calibration;
			
			// calibration based on detail-enhancer value
			calibration = getCalibration("detailEnhancer");
			newdata.setDetailEnhancer(calibration.getValue().intValue());
			
			// calibration based on dynamic-range value
			calibration = getCalibration("dynamicRange");
			newdata.setDynamicRange(calibration.getValue().intValue());
			
		}
		

		
	}
	
	/**
	 * Sets properties to a pre-defined value.
	 * Uses the following entity ID [
			"detailEnhancer",
			"dynamicRange",
		]
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		
		// Call base class
		super.reset(timestamp);
		
		// Access the data object
		VideoCalibrationData newdata = (VideoCalibrationData)data;
		
		// No 'initial' entity values to store for this entity
		
	}
	

	/**
	 * Table of performance-optimized properties for this class is empty
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		
		// No property is registered as optimized in this mapper, so every property mapper is
		// passed on to the base class.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
