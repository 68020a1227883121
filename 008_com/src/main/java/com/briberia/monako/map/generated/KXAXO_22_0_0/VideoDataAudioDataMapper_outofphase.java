/*
 * Turns a bit field of one buffer byte into a debounced normal or error status. compare tests
 * whether the value stays strictly below the configured threshold.
 */
package com.briberia.monako.map.generated.KXAXO_22_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_outofphase extends ThresholdStatusMapper {

    public VideoDataAudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
            URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The byte at inputIndex is widened to int, shifted right by firstBitIndex, masked and
        // clamped to 0..255. With firstBitIndex 0 and shiftedMask 0xFF, a byte of 0x5A gives 90.
        int raw = (int) (aReadBuffer.get(inputIndex) >>> firstBitIndex) & ((int) shiftedMask);
        maskedValue = Math.max(0, Math.min(255, raw));
        int key = debounce(maskedValue, timestamp);
        // Only debounce keys 10 and 30 map to a state, LEVEL_NORMAL and LEVEL_ERROR. Any other key
        // throws IllegalStateException before the status is updated.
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

    protected boolean compare(int value) {
        // A value equal to the threshold returns false: with threshold 100, a value of 99 returns
        // true and 100 returns false.
        return value < thresholdStatus.getThreshold();
    }
}
