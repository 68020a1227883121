/*
 * Turns a six-bit left-channel level from one buffer byte into a debounced normal or error status.
 * map negates the clamped level, giving a value from -63 to 0. compare first converts the
 * threshold into that scale using calibration values from the parent AudioData, then tests with
 * >=.
 */
package com.briberia.monako.map.generated.KXAXO_22_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_overloadLeft extends ThresholdStatusMapper {

    public VideoDataAudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
            URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int raw = (int) (aReadBuffer.get(inputIndex) >>> firstBitIndex) & ((int) shiftedMask);
        // The field is clamped to 0..63 and then negated, so a raw 20 becomes -20 and debounce
        // always receives a value in -63..0.
        maskedValue = Math.max(0, Math.min(63, raw));
        maskedValue = -maskedValue;
        int key = debounce(maskedValue, timestamp);
        // Only keys 10 and 30 are handled; any other key throws IllegalStateException.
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
        int threshold;
        // parentData must be an AudioData, or the cast throws ClassCastException. The threshold is
        // shifted into the value's scale before the comparison.
        AudioData audioData = (AudioData) parentData;
        threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or dBFS leaves the threshold as it is. For digital audio only dB is shifted,
        // by zeroVuDBFS: a threshold of -10 dB with zeroVuDBFS -18 becomes -28. For analog audio,
        // dB becomes threshold - zeroRefLeft + zeroVuDBU and dBU becomes threshold - zeroRefLeft.
        // Other units stay unchanged.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold = threshold - audioData.getZeroRefLeft();
                }
            }
        }
        // With a threshold of -28, a raw 20 (value -20) returns true and a raw 30 (value -30)
        // returns false.
        return value >= threshold;
    }
}
