/*
 * Turns a bit field of one input byte into a debounced normal or error level state, with the
 * threshold condition being a value strictly above the configured threshold. The field is clamped
 * to 0..180 before debouncing, and only debounce keys 10 and 30 are accepted.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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

    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // get returns a signed byte that is sign-extended, so the mask decides what survives and
        // the clamp bounds it: 0xF0 with shift 0 and mask 0xFF gives 240, clamped to 180.
        maskedValue = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        maskedValue = Math.max(0, Math.min(180, maskedValue));
        final int key = debounce(maskedValue, timestamp);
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

    /**
     * True only above the threshold: with threshold 20, 21 passes and 20 fails.
     */
    protected boolean compare(int value) {
        return value > thresholdStatus.getThreshold();
    }

}
