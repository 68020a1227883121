package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * Status driven by one bit field of a byte, tested by compare against the raw field value.
 */
public final class CardDataMapper_support3G  extends ThresholdStatusMapper
{
    public CardDataMapper_support3G(final String theOID, final ThresholdStatusProperty theThresholdStatus,
            final int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * This is the map method that is called for every data update.
     * It reads the value from the buffer, debounces it and updates
     * the status from the resulting state key.
     *
     * @param aReadBuffer The ByteBuffer from which the value is taken.
     *
     * @param timestamp the timestamp of the update
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // get sign-extends the byte. The mask after the shift drops the extended bits, leaving
        // only the field.
        int value = ( aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        // Clamping to the full int range never changes the value, so the raw field goes to
        // debounce as is.
        maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
        int stateKey = debounce(maskedValue, timestamp);

        // Only keys 10 and 30 are handled. Any other key from debounce throws.
        switch (stateKey)   // The key should only return one of the state key values
        {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + stateKey);
        }
    }


    /**
     * Compares the value with the threshold.
     *
     * @param value the value that is compared to the threshold
     * 
     * @return true if the value is below the threshold
     */
    protected boolean compare(int value)
    {
        // The test is strict, so a value equal to the threshold does not satisfy it.
        return value < thresholdStatus.getThreshold();
    }
}
