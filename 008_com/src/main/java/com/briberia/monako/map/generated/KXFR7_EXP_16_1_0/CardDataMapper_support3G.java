/*
 * Derives a two-state threshold status from a bit field of the received buffer. map() extracts the
 * field at inputIndex using the base class's firstBitIndex and shiftedMask and passes it with the
 * timestamp to the base class's debounce. The returned key becomes LEVEL_NORMAL (10) or
 * LEVEL_ERROR (30), and any other key throws. compare, which map does not call, supplies the
 * threshold test: a value strictly below the threshold.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class CardDataMapper_support3G extends ThresholdStatusMapper {


    public CardDataMapper_support3G(String theOID,
                                ThresholdStatusProperty theThresholdStatus,
                                int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {



        // The byte is promoted to int with sign extension before the shift, so the mask is what
        // keeps the upper bits out. For example, byte 0x81 with firstBitIndex 0 and mask 0x1 gives
        // 1.
        int raw = ((int)(aReadBuffer.get(inputIndex) >>> firstBitIndex)) & ((int)shiftedMask);
        maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, raw));

        // Any key other than 10 or 30 throws IllegalStateException and leaves statusData
        // unchanged.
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
        // With threshold 1, a value of 0 passes and a value of 1 does not.
        return value < thresholdStatus.getThreshold();
    }

}
