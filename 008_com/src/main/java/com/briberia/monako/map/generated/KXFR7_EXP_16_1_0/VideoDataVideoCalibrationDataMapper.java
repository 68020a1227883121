/*
 * Copies two calibration values, detailEnhancer and dynamicRange, into VideoCalibrationData;
 * unlike its sibling mappers it decodes nothing from the buffer and registers no optimized
 * properties. map stamps the data with the timestamp on every call. It fetches calibration only
 * while the data is not flagged recalibrated, and sets that flag before the fetch. reset adds
 * nothing beyond the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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
 * <p>
 * Title: VideoDataVideoCalibrationDataMapper.java
 * </p>
 *
 * <p>
 * Description: The basic mapper implementation for some video calibration
 * status fields
 * </p>
 */
public final class VideoDataVideoCalibrationDataMapper extends
        AbstractEntityMapper
{
    private static Log log =
            LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

    /**
     * Beyond the superclass setup, the constructor only writes a debug trace.
     */
    public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug(
                        "At index " + aIndex + "; created mapper " +
                        VideoDataVideoCalibrationDataMapper.class.getName() +
                        " with OID=" + theOID);
        }
    }

    /**
     * The timestamp is updated on every call, even when the calibration step below is skipped.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        VideoCalibrationData newdata = (VideoCalibrationData) data;
        newdata.setTimestamp(timestamp);
        // Once the flag is set, later calls skip both lookups until something clears the flag, so
        // calibration changes are only picked up at that point.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = getCalibration("detailEnhancer");
            newdata.setDetailEnhancer(calibration.getValue().intValue());
            calibration = getCalibration("dynamicRange");
            newdata.setDynamicRange(calibration.getValue().intValue());
        }
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        VideoCalibrationData newdata = (VideoCalibrationData) data;

    }

    /**
     * This class registers no optimized properties itself, so the filter can skip only properties
     * registered elsewhere.
     */
    @Override
    public void addEntityPropertyMapper(
            EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized properties are mapped directly, so their property mappers are skipped
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
