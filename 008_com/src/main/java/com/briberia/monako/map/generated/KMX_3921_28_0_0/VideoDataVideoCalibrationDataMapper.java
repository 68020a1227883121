/*
 * Keeps a video calibration entity's data current without reading the buffer. map stamps the data
 * with the read's timestamp. While the recalibrated flag is false, it copies the dEnhancer
 * calibration in as an int. No properties are registered as optimized in this constructor. reset
 * adds nothing to the data beyond the base reset.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

    public VideoDataVideoCalibrationDataMapper(String theOID,
      Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()){
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() +
                                " with OID=" + theOID);
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The data is updated in place, and the buffer argument is not read here.
        VideoCalibrationData olddata = (VideoCalibrationData) data;
        VideoCalibrationData newdata = olddata;
        
        newdata.setTimestamp(timestamp);

        //Update values from calibration info
        if (newdata.isRecalibrated() != true) {
            // The flag is set before the calibration is read, so dEnhancer loads once each time
            // the flag is false. A calibration of 2.9 would be stored as 2 by intValue.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("dEnhancer");
            newdata.setDEnhancer(calibration.getValue().intValue());
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(final long timestamp) throws DataException
    {
        super.reset(timestamp);
        
        VideoCalibrationData newdata = (VideoCalibrationData) data;
        
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException 
    {
        // Filters by optimized id like the other entity mappers. Since this constructor adds none,
        // mappers pass through unless the base class registered some.
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
