/*
 * Fills a head calibration entity with three integer settings looked up by name from the mapper's
 * calibrations, together with the read timestamp; the bytes in the read buffer are not consulted.
 * It registers no optimized properties itself, so addEntityPropertyMapper hands each sub mapper on
 * to the base class unless the base already marks that id as optimized. reset only runs the base
 * reset.
 */
package com.briberia.monako.map.generated.KXAXO2_64_9_0_0;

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
 * Data mapper for 'HeadCalibrationData' entity. 
 */
public final  class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {
    static private Log log = LogFactory.getLog( HeadDataHeadCalibrationDataMapper.class  );
    
    public HeadDataHeadCalibrationDataMapper(String theOID, 
                                Entity aEntity, 
                                int aIndex, 
                                EntityData aValue) throws DataException {
        super( theOID, aEntity, aIndex, aValue);
        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex +
                        "; created mapper " +
                        HeadDataHeadCalibrationDataMapper.class.getName() +
                        " with OID=" +
                        theOID);
        }
        
    }
    
    /**
     * Calibrations named dviMode, sdiAntiFlickering and sdiColorBars are looked up in that order,
     * so if a later lookup fails, the timestamp and the earlier fields are already updated.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        HeadCalibrationData newdata = (HeadCalibrationData) data;
        newdata.setTimestamp( timestamp );
        
        
        // One variable is reused for all three lookups; each result must be non-null, or the
        // getValue call after it throws NullPointerException.
        PrimitiveCalibration calibration = null;
        // map the entity properties from their calibrations.
    calibration = this.getCalibration("dviMode"); 
    newdata.setDviMode( calibration.getValue().intValue() );
    
            
    
        
    calibration = this.getCalibration("sdiAntiFlickering"); 
    newdata.setSdiAntiFlickering( calibration.getValue().intValue() );
    
            
    
        
    calibration = this.getCalibration("sdiColorBars"); 
    newdata.setSdiColorBars( calibration.getValue().intValue() );
    
            
    
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        HeadCalibrationData newdata = (HeadCalibrationData) data;
    }
    
    /** 
     * Adds a property mapper unless the property is mapped directly by this class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // for the optimized properties, we don't need a mapper for them! 
        if (  !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
            // it's not one of the optimized properties, so add the mapper....
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
