/*
 * Turns one buffer field into a debounced normal/error status, using a threshold test that
 * readings at or below the threshold satisfy. map extracts and clamps the field, passes it to the
 * inherited debounce, and sets the status from the returned key.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_mono extends ThresholdStatusMapper {

    public AudioDataMapper_mono(
            String theOID, 
            ThresholdStatusProperty theThresholdStatus, 
            int index, 
            URINode theURI, 
            ThresholdStatusData theStatus, 
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {

        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * The word at inputIndex is sign-extended, shifted right by firstBitIndex and masked with
     * shiftedMask; e.g. shift 8 and mask 0xFF yield the high byte.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // get mono, no subchannels
        maskedValue = (aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & ((int)(shiftedMask));
        // Clamping keeps values in 0..180; a raw 200 is passed on as 180.
        maskedValue = Math.max(0, Math.min(180, maskedValue));

        int key = debounce(maskedValue, timestamp);
        
        // debouncer state keys: 10 = normal, 30 = error
        switch (key)
        {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            // Any key other than 10 or 30 throws rather than leaving the status unchanged.
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    protected boolean compare(int value) {
        
        // Inclusive test: with threshold 20, a value of 20 satisfies it.
        return value <= thresholdStatus.getThreshold();
    }

}
