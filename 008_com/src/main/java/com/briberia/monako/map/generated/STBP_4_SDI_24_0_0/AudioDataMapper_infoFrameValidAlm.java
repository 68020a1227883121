/*
 * Turns the info-frame-valid byte held on the parent AudioData into a status property value on
 * each map call, reading nothing from the buffer. A value equal to the inherited invalidValue
 * triggers reset, and any other value goes to setData, both with the caller's timestamp.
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
 * A mapper class dedicated to map audioData.InfoFrameValid data into a status property
 */
public final class AudioDataMapper_infoFrameValidAlm extends DataDrivenStatusPropertyMapper {
    /**
     * Last value read; overwritten by every map call.
     */
    private byte key;

    public AudioDataMapper_infoFrameValidAlm(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
                                      StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast needs the bound data's parent to be AudioData, else a ClassCastException is
        // thrown.
        key = ((AudioData) data.getParent()).getInfoFrameValid();
        if (key != invalidValue) {
            //Call the setData to forward the value
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
}
