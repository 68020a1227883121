/*
 * Copies the all-silent flag for index 0 from the parent AudioData entity into this status through
 * the inherited setData. It resets the status when the flag equals the inherited invalidValue. The
 * byte buffer passed to map is not read.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_silenceAll extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the latest flag as a byte, the type getAllSilent returns here.
     */
    private byte key;

    public AudioDataMapper_silenceAll(String theOID, 
                                      StatusProperty theStatusProperty, 
                                      int index, 
                                      URINode theURI,
                                      StatusData theStatus,
                                      Registry theStatusRegistry,
                                      TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);

    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The flag is taken from the parent entity, not from aReadBuffer.
        key = ((AudioData) data.getParent()).getAllSilent(0);

        // Unlike the peak mappers, the flag is passed on as read, with no negation or clamping.
        if (key != invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
}
