/*
 * Turns a bit field of one 16-bit word in the read buffer into a normal or error level on a
 * threshold status. map extracts the field, runs it with the timestamp through the inherited
 * debounce step, and sets the status state from the key that step returns. compare tests a value
 * against the model's threshold; the key values and the threshold come from the base class and
 * model.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_51_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Auto-generated DataMapper implementation
 * com.briberia.monako.map.generated.STBP_1_SDI_51_0_0.EmptyProbingDataMapper_tempF_alarm
 */
public final class EmptyProbingDataMapper_tempF_alarm extends ThresholdStatusMapper {

    public EmptyProbingDataMapper_tempF_alarm(String theOID,
        ThresholdStatusProperty theThresholdStatus, int index,
        URINode theURI, ThresholdStatusData theStatus,
        StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer)
        throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, final long timestamp)
        throws DataException {

        // getShort reads at inputIndex without moving the buffer position and sign-extends to int;
        // the shift binds tighter than the mask, so word 0x00F3 with firstBitIndex 4 and
        // shiftedMask 0xF gives (0x00F3 >>> 4) & 0xF = 0xF.
        final int raw = aReadBuffer.getShort(inputIndex) >>> firstBitIndex &
                (int) shiftedMask;
        // clamp to the int range
        maskedValue =
            Math.max(Integer.MIN_VALUE,
                Math.min(Integer.MAX_VALUE, raw));
        // The stored maskedValue is what is debounced, and the returned key alone picks the state
        // below.
        final int key = debounce(maskedValue, timestamp);


        // Only keys 10 and 30 are handled; any other key throws IllegalStateException, so new keys
        // from debounce must be added here.
        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException(
                    "Programming error: Unknown state key value: " + key);
        }
    }

    /**
     * Equality counts: with threshold 50, value 50 gives true and 49 gives false.
     */
    protected boolean compare(int value) {
        return (value >= thresholdStatus.getThreshold());
    }
}
