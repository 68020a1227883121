package com.briberia.monako.map.generated.STBP_1_51_0_0;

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
 * Generated mapper for simple property tempF_alarm of type ThresholdStatusProperty. */
public final class EmptyProbingDataMapper_tempF_alarm extends ThresholdStatusMapper {

    /**
     * 
     * @param theOID
     *            Object Identifier.
     * @param theThresholdStatus
     *            ThresholdStatusProperty model property.
     * @param index
     *            Position inside stream.
     * @param theURI
     *            URI of the status.
     * @param theStatus
     *            ThresholdStatusData data property.
     * @param theStatusRegistry
     *            Status registry.
     * @param debouncer
     *            Debouncer applied to the status key.
     * @throws com.briberia.monako.data.exception.DataException
     *             if preparation fails.
     */
    public EmptyProbingDataMapper_tempF_alarm(final String theOID,
    final ThresholdStatusProperty theThresholdStatus,
    final int index,
    final URINode theURI,
    final ThresholdStatusData theStatus,
    final StatusRegistry theStatusRegistry,
    final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Apply the mask to the source stream data and update the data value
     * given by this mapper.
     *
     * @param aReadBuffer
     *            Stream data.
     * @param timestamp
     *            Timestamp value.
     *
     * @throws com.briberia.monako.data.exception.DataException
     *             if update fails. E.g. range is exceeded or data may not
     *             be modified.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // getShort reads two bytes at inputIndex without moving the buffer position. It
        // sign-extends into the int, so a set high bit gives a negative raw value.
        int raw = aReadBuffer.getShort(inputIndex);
        
        // The unsigned shift brings in zeros from the left, but sign-extended bits above bit 15
        // still move down, and the mask removes them. For example, short 0x00A3 with firstBitIndex
        // 4 and mask 0x0F gives 0x0A, which is 10.
        raw >>>= firstBitIndex;
        maskedValue = (int)shiftedMask & raw;
        maskedValue = Math.max(Integer.MIN_VALUE,  Math.min(Integer.MAX_VALUE, maskedValue));
        // The debouncer turns the value into a state key, and compare decides which side of the
        // threshold it is on. Only keys 10 and 30 are handled below.
        int key = debounce(maskedValue, timestamp);
        switch (key) {
        case 10:
            statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
            break;
        case 30:
            statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;
        // Any other key leaves the status unchanged and the exception propagates to the caller of
        // map.
        default:
            throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }


    /**
     * Implement key calculation for debouncer.
     * Compare threshold against value.
     *
     * @param value Stream data value.
     *
     * @return True if the threshold is reached or exceeded.
     */
    protected boolean compare(final int value) {
        // Reaching the threshold exactly counts as true. With threshold 40, the value 40 gives
        // true and 39 gives false.
        return value >= thresholdStatus.getThreshold();
    }
}
