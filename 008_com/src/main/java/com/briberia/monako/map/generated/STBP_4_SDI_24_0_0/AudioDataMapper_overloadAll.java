/*
 * Maps the overall-overload byte that the parent AudioData returns for argument 0 into a status
 * property, without reading the buffer. map forwards the byte through setData or, when it equals
 * invalidValue, calls reset, so each call ends in exactly one of them with the given timestamp.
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
 * A mapper class dedicated to map audioData.OverallOverload data into a status property
 */
public final class AudioDataMapper_overloadAll extends DataDrivenStatusPropertyMapper {
    private byte key;

    public AudioDataMapper_overloadAll(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
                                       StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The argument 0 is fixed here, so this mapper never reads getOverallOverload with any
        // other argument.
        key = ((AudioData) data.getParent()).getOverallOverload(0);
        if(key != invalidValue) {
            //Call the setData to forward the value
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }

    }
}
