/*
 * Sets a status property from the short-term target status of the parent LoudnessMeasurementData,
 * without reading the buffer. When the key equals the inherited invalidValue, the mapper calls
 * reset(timestamp) instead of storing the key, so no invalid key ever reaches setData.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_shortTargetStatus extends DataDrivenStatusPropertyMapper {

    /**
     * Holds the byte from the parent getter only until it is passed to setData or compared with
     * invalidValue.
     */
    private byte key;

    public AudioDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID,
            StatusProperty theStatusProperty,
            int index, URINode theURI,
            StatusData theStatus,
            Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus,
                theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData) data.getParent()).getShortTermTargetStatus();
        // An equal key goes to reset, so the status registry and debouncer passed to the
        // constructor are never given it as data.
        if (key != invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
}
