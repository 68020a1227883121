/*
 * Sets a Dolby E validity status from a value that the parent AudioData entity has already
 * decoded, ignoring the read buffer. Each map() call copies the parent's current byte into key and
 * hands it to the status base class with the read timestamp.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated code mapping a byte buffer to data
 */
public final class VideoDataAudioDataMapper_DolbyELoss extends DataDrivenStatusPropertyMapper {

    /*
    * The local value
    */
    private byte key;

    /**
     * All arguments go unchanged to the base class; this class adds no setup of its own.
     */
    public VideoDataAudioDataMapper_DolbyELoss(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be an AudioData, or the cast throws; the value is whatever the
        // parent holds when map() runs, and aReadBuffer is not read.
        key = ((AudioData)data.getParent()).getDolbyEValidState();
        // key keeps the last value between calls, and setData passes it on with this read's
        // timestamp.
        setData(key, timestamp);
    }
}
