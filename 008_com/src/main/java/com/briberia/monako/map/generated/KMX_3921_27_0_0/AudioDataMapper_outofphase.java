/*
 * Turns one bit field of the input buffer into a debounced normal or error state. map() extracts
 * the field, clamps it to 0..180, debounces it and maps key 10 to LEVEL_NORMAL and key 30 to
 * LEVEL_ERROR. The class supplies compare, which holds only for values strictly above the
 * configured threshold.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends ThresholdStatusMapper
{
    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Sign extension from getShort is cut off by the mask; with firstBitIndex 0 and mask 0xff,
        // a short of 200 gives raw 200, clamped to 180.
        int raw = ((aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & (int)shiftedMask);
        maskedValue = Math.max(0, Math.min((int)180, raw));
        
        // debounce the value before it is passed to the state machine
        int key = debounce(maskedValue, timestamp);

        // the key tells whether the debounced value is normal (10) or abnormal (30)
        switch (key)
        {
        case 10:
            this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
            break;
        case 30:
            this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;
        default:
            // Any key other than 10 or 30 stops mapping with an exception rather than leaving the
            // state unchanged.
            throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    protected boolean compare(int value) 
    {
        // With a threshold of 90, a value of 90 gives false and 91 gives true.
        return value > this.thresholdStatus.getThreshold();
    }
}
