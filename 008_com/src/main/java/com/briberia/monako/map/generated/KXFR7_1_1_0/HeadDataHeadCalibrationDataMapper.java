package com.briberia.monako.map.generated.KXFR7_1_1_0;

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
 * The values of this mapper come from calibration settings, not from the read buffer, which is
 * never read here.
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory
			.getLog(HeadDataHeadCalibrationDataMapper.class);

    /**
     * Creates a new entity mapper for mapping the data from the input buffer and
     * storing the information to the data object.
     * @param theOID OID number of this entity.
     * @param aEntity Specification of the entity.
     * @param aIndex Start index of data segment in the buffer.
     * @param aValue Value of the data object into which the values are set.
     * @exception DataException Thrown if creation failed.
     */
    public HeadDataHeadCalibrationDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
	throws DataException {
	super(theOID, aEntity, aIndex, aValue);        

        if (log.isDebugEnabled()) {
        	log.debug("At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID);
        }
    }
    
    /**
     * Maps the data from the input buffer to the target data object.
     * @param aReadBuffer Buffer where the data is read from.
     * @param timestamp Timestamp to use in the data object that has been mapped.
     * @exception DataException Thrown if mapping failed.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
	// The cast throws ClassCastException if the data object given to the constructor is not a
	// HeadCalibrationData.
	HeadCalibrationData newdata = (HeadCalibrationData) data;

	    	        
		newdata.setTimestamp(timestamp);
	
		// Calibration values are copied only while the recalibrated flag is clear. After that, map
		// only refreshes the timestamp.
		if (!newdata.isRecalibrated()) {
				// The flag is set before the lookups. If getCalibration throws, later calls still
				// skip this block and do not try again.
				newdata.setRecalibrated(true);
			
			PrimitiveCalibration calibration;
			
				// Each name must match a calibration of this entity, because the result is used
				// without a null check.
				calibration = getCalibration("dviMode");
				newdata.setDviMode(calibration.getValue().intValue());
				
			
				calibration = getCalibration("sdiAntiFlickering");
				newdata.setSdiAntiFlickering(calibration.getValue().intValue());
				
			
				calibration = getCalibration("sdiColorBars");
				newdata.setSdiColorBars(calibration.getValue().intValue());
				
			
		}
		
	}

	
    /**
     * Resets the mapper and its data.
     * @param timestamp Timestamp for the new data object.
     * @exception DataException Thrown if resetting failed.
     */
    public void reset(final long timestamp) throws DataException {
	// Nothing in this method clears the recalibrated flag, so the next map copies calibrations
	// again only if super.reset or the data object has cleared it.
	super.reset(timestamp);
            
        HeadCalibrationData newdata = (HeadCalibrationData) data; 
		
	}
	
    /**
     * Add an entity property mapper to be used for mapping
     * one property.
     * @param aPropertyMapper EntityPropertyMapper implementation.
     * @exception DataMapperException Thrown if the property mapper is not set or the
     * property cannot be found from the data object.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
   
}
