/*
 * Publishes the loudness status of the parent LoudnessMeasurementData as a text status, reading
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
 * Mapper class for LoudnessTxt_ (VideoData.VideoDataLoudnessMeasurementData.statusTxt)
 */
final public class VideoDataLoudnessMeasurementDataMapper_statusTxt
        extends DataDrivenTextStatusMapper {

    /**
     * Status code from the latest map call; the loudness entity mapper's map sets it to bit 7 of
     * the status byte.
     */
    private byte key = 0;

    public VideoDataLoudnessMeasurementDataMapper_statusTxt(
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

        // The code is passed to setData unchecked, so a value restored by the parent's reset is
        // shown as well.
        key = ((LoudnessMeasurementData) data
                .getParent()).getStatus();
        setData(key, timestamp);
    }
}
