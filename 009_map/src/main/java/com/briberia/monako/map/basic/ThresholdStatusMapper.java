package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * The mapper of a threshold status: the value of its input property is compared with the threshold
 * of the status; the result (debounced when a debouncer is given) sets the status to its normal or
 * error state.
 */
public class ThresholdStatusMapper extends StatusPropertyMapper {

    /** The buffer index of the input property compared with the threshold */
    protected int inputIndex;

    /** The threshold status data filled by this mapper */
    protected final ThresholdStatusData statusData;

    /** The threshold status data, holding the threshold and its unit */
    protected final ThresholdStatusData thresholdStatus;

    /** The data of the entity the status belongs to */
    protected final Data parentData;

    /** The debouncer of the compare result, or null */
    protected final TimeBasedDebouncer debouncer;

    public ThresholdStatusMapper(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
            ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry);
        this.statusData = theStatus;
        this.thresholdStatus = theStatus;
        this.parentData = theStatus.getParent();
        this.debouncer = debouncer;
        ProbingProperty input = theThresholdStatus.getInputProperty();
        this.inputIndex = (input != null) ? index - theThresholdStatus.getOffset() + input.getOffset() : index;
    }

    /**
     * @return true when the value is in alarm against the threshold of the status
     */
    protected boolean compare(int value) {
        return thresholdStatus.getComparator().compare(value, thresholdStatus.getThreshold());
    }

    /**
     * Compares the value and debounces the result (the debouncer keys are the status state values).
     * @return {@link StatusState#LEVEL_ERROR_VALUE} (30) in alarm, else {@link StatusState#LEVEL_NORMAL_VALUE} (10)
     */
    public int debounce(int value, long timestamp) {
        int key = compare(value) ? StatusState.LEVEL_ERROR_VALUE : StatusState.LEVEL_NORMAL_VALUE;
        if (debouncer != null) {
            key = debouncer.setState(key, timestamp);
        }
        return key;
    }

    /**
     * Sets the status to the state of the given debounced key (10 or 30).
     */
    protected void updateState(int key, long timestamp) {
        statusData.updateState(key == StatusState.LEVEL_ERROR_VALUE ? StatusState.LEVEL_ERROR : StatusState.LEVEL_NORMAL,
                timestamp);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        maskedValue = toInputValue(aReadBuffer);
        updateState(debounce(maskedValue, timestamp), timestamp);
    }

    /**
     * @return the masked and shifted value of the input property, at the input index
     */
    protected int toInputValue(ByteBuffer aBuffer) {
        switch (primitiveTypeOrdinalValue) {
        case 50: // char
            return (aBuffer.getChar(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        case 10: // byte
            return (byte) ((aBuffer.get(inputIndex) >>> firstBitIndex) & shiftedMask);
        case 20: // short
            return (short) ((aBuffer.getShort(inputIndex) >>> firstBitIndex) & shiftedMask);
        case 30: // int
            return (int) ((aBuffer.getInt(inputIndex) >>> firstBitIndex) & shiftedMask);
        default:
            throw new IllegalArgumentException("Unsupported primitive type for a threshold input: " + primitiveType);
        }
    }
}
