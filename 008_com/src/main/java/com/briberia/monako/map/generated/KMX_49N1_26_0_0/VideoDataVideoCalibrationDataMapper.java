package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * Maps VideoCalibrationData without decoding the buffer. Each map call stamps the time, and the
 * first also loads the "dEnhancer" calibration.
 */
public final class VideoDataVideoCalibrationDataMapper  extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);
    
    public VideoDataVideoCalibrationDataMapper(
            String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
    throws DataException{
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled() == true) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
        }
    }
    
    /*
     * Description:
     *  Maps the parameters found in aReadBuffer to this mapper.
     * 
     * Arguments:
     *  aReadBuffer an object of type Buffer, which is the data bank to be handled (input value).
     *  timestamp the time stamp given to the mapped data.
     * 
     * Returned value:
     *  None
     * 
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException{
        
        VideoCalibrationData newdata = (VideoCalibrationData)data;
        
        newdata.setTimestamp(timestamp);
        
        // Calibration values are only read the first time the data is mapped.
        if (!newdata.isRecalibrated()) {
            // The flag is set before the calibration is read. If getCalibration throws, later
            // calls skip it while the flag stays true.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("dEnhancer");
            newdata.setDEnhancer(calibration.getValue().intValue());
        }
    }
    
    /*
     * Description:
     *  Resets this mapper's data.
     * 
     * Arguments:
     *  timestamp passed on to the parent reset.
     * 
     * Returned value:
     *  None
     * 
     */
    @Override
    public void reset(long timestamp)
    throws DataException {
        // This override sets no field itself; dEnhancer and the recalibrated flag stay as
        // super.reset leaves them.
        super.reset(timestamp);
        
        VideoCalibrationData newdata = (VideoCalibrationData) this.data;
        
    }
    
    /*
     * Description:
     *  If the target property of the child mapper being added is among the ones optimized for this
     *   parent mapper, then the child will be ignored; otherwise,
     *  Adds the input child mapper to this parent mapper.
     * 
     * Arguments:
     *  aPropertyMapper an object, the child’s mapper to be added.
     * 
     * Returned value:
     *  None
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
        
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);    
        }
    }
}
