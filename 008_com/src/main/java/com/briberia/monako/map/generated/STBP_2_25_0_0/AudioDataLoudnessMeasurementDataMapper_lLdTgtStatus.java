/*
 * Feeds a status property from the last loudness target status held by the parent
 * LoudnessMeasurementData, not from the read buffer. map() takes that byte from the parent. It
 * calls setData with the timestamp when the byte differs from the inherited invalidValue, and
 * otherwise resets the status.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lLdTgtStatus
        extends DataDrivenStatusPropertyMapper {

    /**
     * Status byte taken from the parent on the latest map() call.
     */
    private byte key;

    public AudioDataLoudnessMeasurementDataMapper_lLdTgtStatus(final String theOID, final StatusProperty theStatusProperty, final int index, URINode theURI,
                                                               final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,  debouncer);
    }

    /**
     * Will be called to check for a state change before updating the data sample for the associated property and its
     * parent.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // aReadBuffer is not read here; the result depends on what the parent data object holds
        // when this runs.
        key = ((LoudnessMeasurementData) data.getParent()).getLastLoudnessTargetStatus();
                if (key != invalidValue)
                    setData(key, timestamp);
                else
                    reset(timestamp);
    }
}
