package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>VideoDataVideoCalibrationDataMapper</code> is a
 * <code>AbstractEntityMapper</code> instance extended to set the following fields:
 * dEnhancer of class: VideoCalibrationData
 */

public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper  {
    private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);


    /**
     * Constructs a new <code>VideoDataVideoCalibrationDataMapper</code>.
     */
    public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
        }    // End of if
    }    // End of constructor

    /**
     * Performs the map operation.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        // aReadBuffer is never read here. This mapper only copies the dEnhancer calibration into
        // the data.
        VideoCalibrationData newdata = (VideoCalibrationData) data;
        newdata.setTimestamp(timestamp);

        // handle calibration
        if (!newdata.isRecalibrated()) {
            // dEnhancer is read only on the first map() after the recalibrated flag is cleared, so
            // a later calibration change takes effect only once that flag is cleared again.
            newdata.setRecalibrated(true);

            // re-calibrate
            PrimitiveCalibration calibration;

            calibration = getCalibration("dEnhancer");
            newdata.setDEnhancer(calibration.getValue().intValue());


        }    // End of if()

    }    // End of map()


    /**
     * Performs the reset operation.
     */
    @Override
    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException

    {
        // Only the base reset runs here, and dEnhancer is not restored.
        super.reset(timestamp);

        VideoCalibrationData newdata = (VideoCalibrationData) data;
    }    // End of reset()

    /**
     * Adds an instance of <code>AbstractEntityPropertyMapper</code> as a
     * nested mapper.
     *
     * @param    aPropertyMapper    an instance of <code>AbstractEntityPropertyMapper</code> to nest.
     *
     * @throws DataMapperException    if adding the mapper object fails
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException

    {
        // The constructor registers no optimized property, so any nested mapper passes unless the
        // base class registered its property.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    // End of addEntityPropertyMapper()

}
