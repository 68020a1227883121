/*
 * Publishes the mode code of the parent LoudnessMeasurementData as a text status, using nothing
 * from the read buffer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for Mode_ (VideoData.VideoDataLoudnessMeasurementData.modeTxt)
 */
final public class VideoDataLoudnessMeasurementDataMapper_modeTxt
        extends DataDrivenTextStatusMapper {

    /**
     * Mode code from the latest map call.
     */
    private byte key = 0;

    public VideoDataLoudnessMeasurementDataMapper_modeTxt(final String theOID,
            final TextStatusProperty aModelProperty, final int index,
            final TextStatusData aDataProperty)
            throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * {@inheritDoc}
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp)
            throws DataException {

        // The code is passed to setData unchecked; unlike the status mappers, there is no
        // invalid-value test and no reset.
        key = ((LoudnessMeasurementData) data
                .getParent()).getMode();
        setData(key, timestamp);
    }
}
