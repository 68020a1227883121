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
 * Status driven by one bit field of a byte, clamped to 0..180 and tested by compare.
 */
public final class AudioDataMapper_mono  extends ThresholdStatusMapper
{
    public AudioDataMapper_mono(final String theOID, final ThresholdStatusProperty theThresholdStatus,
            final int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * This is the map method that is called for every data update.
     * It reads the value from the buffer, clamps it, debounces it and updates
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
        maskedValue = Math.max(0, Math.min(180, value));
        int stateKey = debounce(maskedValue, timestamp);

        // Only keys 10 and 30 are handled. Any other key from debounce throws instead of leaving
        // the status unchanged.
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
     * @return true if the value is at or below the threshold
     */
    protected boolean compare(int value)
    {      
        // A value equal to the threshold satisfies the test.
        return value <= thresholdStatus.getThreshold();  
    }
}
