/*
 * Turns the dialnorm target status code held by the parent LoudnessMeasurementData into a
 * debounced status, without reading the buffer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for DialnormTargetStatus_ (VideoData.VideoDataLoudnessMeasurementData.dialTargetStatus)
 */
final public class VideoDataLoudnessMeasurementDataMapper_dialTargetStatus
        extends DataDrivenStatusPropertyMapper {

    /**
     * Last code taken from the parent; it is overwritten on every map call.
     */
    private byte key = 0;

    public VideoDataLoudnessMeasurementDataMapper_dialTargetStatus(
            final String theOID, final StatusProperty theStatusProperty, final int index,
            final URINode theURI, final StatusData theStatus,
            final Registry theStatusRegistry, final TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
                debouncer);
    }

    /**
     * {@inheritDoc}
     */
    public void map(final ByteBuffer aReadBuffer,
            final long timestamp) throws DataException {

        // The code is read from the parent data object at call time, so it is only as current as
        // the parent's last update.
        key = ((LoudnessMeasurementData) data
                .getParent()).getDialnormTargetStatus();
        // A code equal to the inherited invalidValue resets the status at this timestamp; any
        // other code is set.
        if (key != invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
}
