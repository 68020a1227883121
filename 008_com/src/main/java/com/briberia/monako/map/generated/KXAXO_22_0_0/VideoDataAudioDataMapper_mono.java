/*
 * Turns a bit field of one buffer byte into a debounced normal or error status. compare tests the
 * value against the configured threshold with >=.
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

public final class VideoDataAudioDataMapper_mono extends ThresholdStatusMapper {

    public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
            URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The byte at inputIndex is widened to int, shifted right by firstBitIndex, masked and
        // clamped to 0..255. With firstBitIndex 4 and shiftedMask 3, a byte of 0x30 gives 3.
        int raw = (int) (aReadBuffer.get(inputIndex) >>> firstBitIndex) & ((int) shiftedMask);
        maskedValue = Math.max(0, Math.min(255, raw));
        int key = debounce(maskedValue, timestamp);
        // Only debounce keys 10 and 30 are handled, mapping to LEVEL_NORMAL and LEVEL_ERROR. Any
        // other key throws IllegalStateException and leaves the status unchanged.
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
        // A value equal to the threshold counts as reaching it: with threshold 100, a value of 100
        // returns true and 99 returns false.
        return value >= thresholdStatus.getThreshold();
    }
}
