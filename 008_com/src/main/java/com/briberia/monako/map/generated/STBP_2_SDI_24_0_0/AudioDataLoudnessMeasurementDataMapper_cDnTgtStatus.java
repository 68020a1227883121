/*
 * Derives a debounced status from the current dialnorm target status already held by the parent
 * LoudnessMeasurementData; the read buffer is never used.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_cDnTgtStatus extends DataDrivenStatusPropertyMapper { 
    /**
     * Last status byte read from the parent, overwritten on each call.
     */
    private byte key;

    public AudioDataLoudnessMeasurementDataMapper_cDnTgtStatus(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * The value is whatever the parent object holds when this runs, so it reflects the parent's
     * latest map or reset rather than this buffer.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        key = ((LoudnessMeasurementData)data.getParent()).getCurrentDialnormTargetStatus();
        // A value equal to the inherited invalidValue resets the status at this timestamp instead
        // of setting it.
        if (key != invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

}
