/*
 * Turns the left peak level bits into a debounced overload status. map converts the raw field into
 * a negative level value and debounces it. The resulting key becomes a LEVEL_NORMAL or LEVEL_ERROR
 * update. compare reads the parent AudioData, filled by AudioDataMapper, to shift the configured
 * threshold into the same scale as the measured value.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper {

    public AudioDataMapper_overloadLeft(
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
        int value = ((aReadBuffer.get(inputIndex) >>> firstBitIndex & (int) shiftedMask));
        // The raw field is clamped to 0..126 and then halved and negated, so a raw 40 becomes -20
        // and anything from 126 up becomes -63. This halving truncates, unlike the rounded halving
        // AudioDataMapper uses for its level fields.
        maskedValue = Math.max(0, Math.min(126, value));
        maskedValue = -(maskedValue >> 1);
        int key = debounce(maskedValue, timestamp);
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
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        if (unit != null && !unit.equals("dBFS")) {
            if (!audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else {
                    if (unit.equals("dBU")) {
                        threshold -= audioData.getZeroRefLeft();
                    }
                }
            } else {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            }
        }
        return (value >= threshold);
    }
}
