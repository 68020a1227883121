/*
 * Turns a six-bit right-channel level from one buffer byte into a debounced normal or error
 * status. map negates the clamped level into -63..0. compare moves the threshold into that scale
 * using the parent AudioData's right-channel reference and zero values, then tests with >=.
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

public final class VideoDataAudioDataMapper_overloadRight extends ThresholdStatusMapper {

    public VideoDataAudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
            URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int raw = (int) (aReadBuffer.get(inputIndex) >>> firstBitIndex) & ((int) shiftedMask);
        // Clamping to 0..63 and negating means a raw 45 is passed to debounce as -45.
        maskedValue = Math.max(0, Math.min(63, raw));
        maskedValue = -maskedValue;
        int key = debounce(maskedValue, timestamp);
        // Keys other than 10 and 30 throw IllegalStateException, so the status only ever becomes
        // LEVEL_NORMAL or LEVEL_ERROR here.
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
        // The cast requires parentData to be an AudioData; any other type throws
        // ClassCastException.
        AudioData audioData = (AudioData) parentData;
        threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // With a null unit or dBFS the threshold is used unchanged. Digital audio shifts only dB,
        // by zeroVuDBFS. Analog audio maps dB to threshold - zeroRefRight + zeroVuDBU and dBU to
        // threshold - zeroRefRight, so threshold 4 dBU with zeroRefRight 24 becomes -20.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }
        // With a threshold of -20, a raw 15 (value -15) returns true and a raw 25 (value -25)
        // returns false.
        return value >= threshold;
    }
}
