package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
 * GLOBAL Mapper type: AbstractEntityMapper
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {


    private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);



    /**
     * Construct an entity mapper with the specified parameters.
     *
     * @param aEntity theClass defining this entity.
     * @param aIndex  the starting index (in the overall device input stream) for this
     *                entity mapper.
     * @param aValue
     * @throws DataException
     */
    public VideoDataVideoCalibrationDataMapper(
                                               final String theOID, final Entity aEntity, final int aIndex,
                                               final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * Stamps the data on every call but reads nothing from the buffer. The two calibration values
     * are copied in only while the data is not yet flagged as recalibrated.
     */
    @Override
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        VideoCalibrationData newdata = (VideoCalibrationData) data;

        newdata.setTimestamp(timestamp);

        // Calibration values are applied only once, until the data is flagged for recalibration again.
        if (!newdata.isRecalibrated()) {

            // The flag is set before the calibrations are read. If reading one throws, the block
            // is not retried on later calls until the data is flagged again.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = this.getCalibration("detailEnhancer");
            newdata.setDetailEnhancer(calibration.getValue().intValue());
            calibration = this.getCalibration("dynamicRange");
            newdata.setDynamicRange(calibration.getValue().intValue());
        }

    }

    /**
     * No field gets an initial value here; reset is left entirely to the superclass.
     */
    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        VideoCalibrationData newdata = (VideoCalibrationData) data;
    }

    /**
     * Add an EntityPropertyMapper.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // This constructor registers no optimized properties, so only ids registered elsewhere are
        // kept from the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // Only call the superclass to add if 'property' is not an optimized property id.
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
