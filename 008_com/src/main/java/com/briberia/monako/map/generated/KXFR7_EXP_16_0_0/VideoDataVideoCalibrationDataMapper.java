/*
 * Maps the video calibration entity without reading anything from the byte buffer. map stamps the
 * timestamp and, when the data is not yet flagged as recalibrated, copies the detailEnhancer and
 * dynamicRange calibration values into it as ints. reset only runs the base reset, and the
 * constructor registers no optimized properties.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>VideoData.VideoCalibration </i></b>
 * </pre> */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper
{
    /**
     * Static; it is used only for the creation trace.
     */
    private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

    public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The data object from the base class is updated in place.
        VideoCalibrationData newdata = (VideoCalibrationData) data;
        newdata.setTimestamp(timestamp);

        // This flag guards the calibration copy so that it runs once until the flag is cleared. It
        // is set before the lookups.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
            
            calibration = this.getCalibration("detailEnhancer");
			// intValue narrows the calibration value to int.
			newdata.setDetailEnhancer(calibration.getValue().intValue()); 

            calibration = this.getCalibration("dynamicRange");
			newdata.setDynamicRange(calibration.getValue().intValue()); 

        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void reset(long timestamp) throws DataException
    {
        // No probed properties exist here, so reset adds nothing beyond the base behaviour.
        super.reset(timestamp);

        VideoCalibrationData newdata = (VideoCalibrationData) data;


    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // The constructor registers no optimized properties, so unless the base class holds some,
        // every mapper is passed to the base class.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
