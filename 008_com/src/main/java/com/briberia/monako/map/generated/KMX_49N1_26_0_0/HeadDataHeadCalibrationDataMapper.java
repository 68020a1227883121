package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper that reads nothing from the buffer. It fills the two SDI calibration values from
 * getCalibration.
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
{

    /**
     * Gets the logging gateway for this Monako component.
     */
    private static Log log = LogFactory.getLog(com.briberia.monako.map.generated.KMX_49N1_26_0_0.HeadDataHeadCalibrationDataMapper.class);
    
    /**
     * Creates a HeadDataHeadCalibrationDataMapper
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException if data object construction fails
     */
    public HeadDataHeadCalibrationDataMapper(String theOID, 
                                 Entity aEntity, 
                                 int aIndex,
                                 EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        
        if (log.isDebugEnabled()) {
          log.debug("At index " + aIndex + "; created mapper " + com.briberia.monako.map.generated.KMX_49N1_26_0_0.HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID);	
        }
        
        
    }

    /**
     * Maps a host buffer to the object attached to this mapper.
     *
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
    protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        
        com.briberia.monako.data.entity.HeadCalibrationData newdata = (com.briberia.monako.data.entity.HeadCalibrationData) data;
        
        newdata.setTimestamp(timestamp);
        
            // Calibration is loaded at most once. The first map call sets the recalibrated flag,
            // and nothing in this class clears it, so later calls only update the timestamp.
            if (!newdata.isRecalibrated()) {
            	newdata.setRecalibrated(true);
            	PrimitiveCalibration calibration = getCalibration("sdiAntiFlickering");
                newdata.setSdiAntiFlickering(calibration.getValue().intValue());
                calibration = getCalibration("sdiColorBars");
                newdata.setSdiColorBars(calibration.getValue().intValue());
            }
        
    }
    
    /**
     * Resets the entity data on this mapper if necessary
     *
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException
    {
    	// This method does not clear the recalibrated flag itself, so it does not directly cause
    	// calibration to be loaded again.
    	super.reset(timestamp);
        
        com.briberia.monako.data.entity.HeadCalibrationData newdata = (com.briberia.monako.data.entity.HeadCalibrationData) data;
        
    }
    
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
    }
    
}
