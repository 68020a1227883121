/*
 * Publishes the short-term loudness of the parent LoudnessMeasurementData as a text status,
 * reading nothing from the buffer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for ShortTermTxt_ (VideoData.VideoDataLoudnessMeasurementData.shortTermTxt)
 */
final public class VideoDataLoudnessMeasurementDataMapper_shortTermTxt
        extends DataDrivenTextStatusMapper {

    /**
     * A float, because the loudness entity mapper stores short-term loudness as the raw 16-bit
     * reading divided by -10; for example, 200 becomes -20.0.
     */
    private float key = 0;

    public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(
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

        // The value goes to setData on every call, with no invalid-value check.
        key = ((LoudnessMeasurementData) data
                .getParent()).getShortTerm();
        setData(key, timestamp);
    }
}
