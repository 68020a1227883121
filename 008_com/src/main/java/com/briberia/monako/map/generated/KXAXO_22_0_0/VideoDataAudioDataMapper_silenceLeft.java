/*
 * Turns a six-bit left-channel level from one buffer byte into a debounced normal or error status.
 * map negates the clamped level into -63..0. compare converts the threshold with the parent
 * AudioData's left-channel values and then tests with <=, so it is true at or below the threshold.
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

public final class VideoDataAudioDataMapper_silenceLeft extends ThresholdStatusMapper {

    public VideoDataAudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
            URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int raw = (int) (aReadBuffer.get(inputIndex) >>> firstBitIndex) & ((int) shiftedMask);
        // The field is clamped to 0..63 and negated, so a raw 55 becomes -55 before debouncing.
        maskedValue = Math.max(0, Math.min(63, raw));
        maskedValue = -maskedValue;
        int key = debounce(maskedValue, timestamp);
        // Only keys 10 and 30 set a state; any other key throws IllegalStateException.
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
        // parentData must be an AudioData, or the cast throws ClassCastException.
        AudioData audioData = (AudioData) parentData;
        threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or dBFS keeps the threshold. Digital audio shifts only dB, by zeroVuDBFS.
        // Analog audio turns dB into threshold - zeroRefLeft + zeroVuDBU and dBU into threshold -
        // zeroRefLeft.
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
        // With a threshold of -50, a raw 55 (value -55) returns true and a raw 40 (value -40)
        // returns false.
        return value <= threshold;
    }
}
