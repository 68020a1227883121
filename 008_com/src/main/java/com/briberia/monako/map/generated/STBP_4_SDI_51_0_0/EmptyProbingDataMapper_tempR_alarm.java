/*
 * Decodes the alarm bit field for this threshold status from a status frame and keeps its level on
 * the shared status data. map isolates the field from a 16-bit word and passes it to the inherited
 * debounce with the frame timestamp. It maps key 10 to a normal level and key 30 to an error
 * level. compare reports whether a value reaches the configured threshold.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_51_0_0;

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
 * <p>
 * Generated for read status type, property
 * '/emptyProbing/tempR/alarm' and device
 * type STBP_4_SDI_51_0_0.
 * </p>
 */
public final class EmptyProbingDataMapper_tempR_alarm extends ThresholdStatusMapper {

    public EmptyProbingDataMapper_tempR_alarm(final String theOID, final ThresholdStatusProperty theThresholdStatus,
            final int index, final URINode theURI, final ThresholdStatusData theStatus,
            final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {

        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Sign extension from getShort is removed by the mask; e.g. word 0x00A0, firstBitIndex 5,
        // mask 0x7 yields (0xA0 >>> 5) & 0x7 = 5.
        int raw = (aReadBuffer.getShort(this.inputIndex) >>> this.firstBitIndex) & (int) this.shiftedMask;
        this.maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, raw));

        // Any key other than 10 or 30 throws IllegalStateException before any state update
        // happens.
        int key = this.debounce(this.maskedValue, timestamp);
        switch (key) {
        case 10:
            this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
            break;
        case 30:
            this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;
        default:
            throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    /**
     * Inclusive test: with threshold 8, values 8 and above give true, 7 gives false.
     */
    protected boolean compare(final int value) {
        return value >= this.thresholdStatus.getThreshold();
    }
}
