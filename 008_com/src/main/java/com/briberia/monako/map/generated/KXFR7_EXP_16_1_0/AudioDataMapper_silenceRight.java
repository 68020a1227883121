/*
 * Derives a two-state status from a level bit field of the received buffer, compared against a
 * threshold converted into the same scale. map() extracts the field, clamps it to 0..126, turns it
 * into a value from 0 down to -63 and debounces it into LEVEL_NORMAL (10) or LEVEL_ERROR (30).
 * compare, which map does not call, reads the parent AudioData to shift a threshold given in dB or
 * dBU, using the right zero reference and the calibration values. It passes when the value is at
 * or below that shifted threshold.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper {


    public AudioDataMapper_silenceRight(String theOID,
                                ThresholdStatusProperty theThresholdStatus,
                                int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {



        int raw = ((int)(aReadBuffer.get(inputIndex) >>> firstBitIndex)) & ((int)shiftedMask);
        // Clamping to 126 before halving bounds the result to -63..0.
        maskedValue = Math.max(0, Math.min(126, raw));
        // Integer division truncates: raw 126 gives -63, raw 7 gives -3 and raw 0 gives 0.
        maskedValue = -(maskedValue / 2);

        int key = debounce(maskedValue, timestamp);
        switch (key) {
            case 10:
                // Normal state
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                // Error state
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    protected boolean compare(int value) {
        // parentData must be an AudioData, or the cast throws ClassCastException.
        AudioData audioData = (AudioData) parentData;
        int t = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();

        // A null or dBFS unit leaves the threshold as is. For digital audio, only dB is shifted,
        // by zeroVuDBFS. For analog audio, dB is shifted by zeroVuDBU minus zeroRefRight, and dBU
        // by minus zeroRefRight. For example, analog dB threshold -50 with zeroRefRight 6 and
        // zeroVuDBU 4 becomes -52.
        if(unit != null && !unit.equals("dBFS")) {
            if(audioData.isDigital()) {
                if(unit.equals("dB")) {
                    t += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    t = (t - audioData.getZeroRefRight()) + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    t = t - audioData.getZeroRefRight();
                }
            }
        }

        // Continuing the example, -60 passes because -60 <= -52, while -50 does not.
        return value <= t;
    }

}
