/*
 * Turns the bit field holding the audio phase reading into a debounced normal or error status. map
 * extracts the value, clamps it and runs it through the inherited debounce. The resulting key
 * becomes a LEVEL_NORMAL or LEVEL_ERROR update on the shared status data. This class differs from
 * the mono mapper only in compare, which tests whether the value is strictly above the threshold.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {

    public AudioDataMapper_outofphase(
            final String theOID,
            final ThresholdStatusProperty theThresholdStatus,
            final int index,
            final URINode theURI,
            final ThresholdStatusData theStatus,
            final StatusRegistry theStatusRegistry,
            final TimeBasedDebouncer debouncer
    ) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Shifts the byte at inputIndex right by firstBitIndex, then masks it with shiftedMask to
        // isolate the field.
        int value = ((aReadBuffer.get(inputIndex) >>> firstBitIndex & (int) shiftedMask));
        // The value is clamped to 0..180 before debouncing, so a threshold above 180 can never be
        // exceeded.
        maskedValue = Math.max(0, Math.min(180, value));
        int key = debounce(maskedValue, timestamp);
        // Key 10 sets LEVEL_NORMAL and key 30 sets LEVEL_ERROR, both at the sample timestamp. Any
        // other key throws IllegalStateException.
        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    @Override
    protected boolean compare(int value) {
        return (value > thresholdStatus.getThreshold());
    }
}
