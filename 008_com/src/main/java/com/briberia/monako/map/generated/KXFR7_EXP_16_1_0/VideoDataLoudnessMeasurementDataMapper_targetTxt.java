/*
 * Publishes the loudness target of the parent LoudnessMeasurementData as a text status, reading
 * nothing from the buffer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for TargetTxt_ (VideoData.VideoDataLoudnessMeasurementData.targetTxt)
 */
final public class VideoDataLoudnessMeasurementDataMapper_targetTxt
        extends DataDrivenTextStatusMapper {

    /**
     * Target from the latest map call; the loudness entity mapper copies this value from the
     * "target" calibration the first time it maps.
     */
    private float key = 0;

    public VideoDataLoudnessMeasurementDataMapper_targetTxt(
            final String theOID, final TextStatusProperty aModelProperty,
            final int index, final TextStatusData aDataProperty)
            throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * {@inheritDoc}
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp)
            throws DataException {

        // The target is read from the parent on every call and passed to setData without any
        // invalid-value check.
        key = ((LoudnessMeasurementData) data
                .getParent()).getTarget();
        setData(key, timestamp);
    }
}
