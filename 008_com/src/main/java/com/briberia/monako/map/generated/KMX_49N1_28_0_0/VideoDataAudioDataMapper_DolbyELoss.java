/*
 * Publishes the Dolby E valid state held by the parent AudioData as this status property's value.
 * The read buffer passed to map() is never read, so the parent must already hold the decoded state
 * when map() runs.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_DolbyELoss extends DataDrivenStatusPropertyMapper {
    private byte key;
    public VideoDataAudioDataMapper_DolbyELoss(String theOID, StatusProperty theStatusProperty, int index,
            URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
        // Fetch the key value from the compiled getter
        key = ((AudioData)data.getParent()).getDolbyEValidState();

        // No invalid-value check is made here: whatever byte the getter returns goes to setData
        // with the timestamp.
        setData(key, timestamp);
    }
}
