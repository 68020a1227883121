/*
 * Maps the LFE-presence byte held on the parent AudioData into a status property, ignoring the
 * read buffer. The constructor only forwards its arguments, including the debouncer, to the base
 * mapper.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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
 * A mapper class dedicated to map audioData.LfePresence data into a status property
 */
public final class AudioDataMapper_lfePresenceAlm extends DataDrivenStatusPropertyMapper {
    private byte key;

    public AudioDataMapper_lfePresenceAlm(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
                                          StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The value must already be set on the parent AudioData before map is called.
        key = ((AudioData) data.getParent()).getLfePresence();
        // The byte is compared with the inherited invalidValue, so only an exact match resets the
        // property; every other byte, including 0, goes to setData.
        if (key != invalidValue) {
            //Call the setData to forward the value
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
}
