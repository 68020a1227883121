/*
 * Turns a bit field of one input byte into a normal or error level on the status data via the
 * inherited debounce. Here the field counts against the threshold when it lies below it, which is
 * the only point where this mapper differs from the mono one.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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
 * Automatically generated data mapper for the AudioData Phasing property.
 */
public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {
    /**
     * Status mapper constructor.
     *
     * @param theOID
     * @param theThresholdStatus
     * @param index
     * @param theURI
     * @param theStatus
     * @param theStatusRegistry
     * @param debouncer
     * @throws DataException
     */
    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Read as (byte >>> firstBitIndex) & shiftedMask; the sign-extended high bits of a
        // negative byte are cut by the mask, so bit index 0 with mask 1 turns 0xFF into 1.
        int raw = (int) aReadBuffer.get(inputIndex) >>> firstBitIndex & (int) shiftedMask;
        // Clamped to 0..255 and stored in the inherited maskedValue field before debouncing.
        maskedValue = Math.max(0, Math.min(255, raw));
        // Keys 10 and 30 select the normal and error levels; any other key throws
        // IllegalStateException and leaves the state unchanged.
        int key = debounce(maskedValue, timestamp);
        switch (key) {
            case 10: statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30: statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    /**
     * Strictly below: a value equal to the threshold returns false.
     */
    protected boolean compare(int value) {
        return value < thresholdStatus.getThreshold();
    }
}
