/*
 * Fills a HeadCalibrationData entity from named calibration values rather than from the read
 * buffer. The constructor registers no optimized properties. So addEntityPropertyMapper only drops
 * mappers whose ids were registered as optimized elsewhere, and passes the rest to the base class.
 * map() stamps the shared data object, then copies the dviMode, sdiAntiFlickering and sdiColorBars
 * calibrations as ints. reset() keeps only the base behaviour.
 */
package com.briberia.monako.map.generated.KXAXO2_8_9_0_0;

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
 * The data mapper class HeadDataHeadCalibrationDataMapper.
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {    
	/** Logger for this class */
	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);
    
    /**
     * Constructor for this class or subclasses
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);  
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + 
            HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID);
    }

    /**
     * Implement the <code>map()</code> method required by the 
     * <code>AbstractEntityMapper</code>
     * 
     * @throws DataException
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
    {
    	HeadCalibrationData newdata = (HeadCalibrationData)this.data;        
        newdata.setTimestamp(timestamp);
        // Each value comes from the calibration registered under that name. intValue() narrows it
        // to int, dropping any fractional part. The buffer bytes play no part in these three
        // fields.
        PrimitiveCalibration calibration = this.getCalibration("dviMode");
        newdata.setDviMode(calibration.getValue().intValue());
        calibration = this.getCalibration("sdiAntiFlickering");
        newdata.setSdiAntiFlickering(calibration.getValue().intValue());
        calibration = this.getCalibration("sdiColorBars");
        newdata.setSdiColorBars(calibration.getValue().intValue());
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// No field here has an initial value of its own, so only the base reset is applied.
		super.reset(timestamp);

        HeadCalibrationData newdata = (HeadCalibrationData)this.data;        
	}
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// The usual filter: a mapper reaches the base class only when its model property id is not
		// registered as optimized.
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
