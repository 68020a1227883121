/*
 * Publishes the last dialnorm target status: map() takes a status byte from the parent
 * LoudnessMeasurementData instead of the buffer, and either passes it with the timestamp to
 * setData or resets the status.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lDnTgtStatus
    extends DataDrivenStatusPropertyMapper
{
    /**
     * Holds the status byte from the latest map() call.
     */
    private byte key;

    public AudioDataLoudnessMeasurementDataMapper_lDnTgtStatus(String theOID,
            StatusProperty theStatusProperty,
            int index,
            URINode theURI,
            StatusData theStatus,
            Registry theStatusRegistry,
            TimeBasedDebouncer debouncer)
        throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus,
            theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // The buffer is not read, so the result reflects whatever the parent data holds when this
        // runs.
        key = ((LoudnessMeasurementData)data.getParent()).getLastDialnormTargetStatus();
        // A byte equal to the inherited invalidValue resets the status at this timestamp instead
        // of publishing it.
        if (key != invalidValue)
        {
            setData(key, timestamp);
        }
        else
            this.reset(timestamp);
    }
}
