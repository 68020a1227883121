package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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

/**
 * Level status for the left channel. The threshold is corrected using values from the parent
 * AudioData.
 */
public final class AudioDataMapper_overloadLeft  extends ThresholdStatusMapper
{
    public AudioDataMapper_overloadLeft(final String theOID, final ThresholdStatusProperty theThresholdStatus,
            final int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * This is the map method that is called for every data update.
     * It reads the value from the buffer, clamps and scales it, debounces it and updates
     * the status from the resulting state key.
     *
     * @param aReadBuffer The ByteBuffer from which the value is taken.
     *
     * @param timestamp the timestamp of the update
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // get sign-extends the byte. The mask after the shift drops the extended bits.
        int value = ( aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        maskedValue = Math.max(0, Math.min(126, value));
        // Integer division truncates, so 126 gives -63 and 125 gives -62. AudioDataMapper rounds
        // 125 up to 63 instead.
        maskedValue = - (maskedValue/2);
        int stateKey = debounce(maskedValue, timestamp);

        // Only keys 10 and 30 are handled. Any other key throws.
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
     * Compares the left level with the threshold after correcting the threshold
     * according to its unit (dB, dBU, dBFS).
     * A missing or dBFS unit is used as is. For a digital signal a dB threshold is
     * offset by the zero VU level in dBFS. For an analogue signal a dB threshold is
     * offset by the zero VU level in dBu less the left zero reference, and a dBU
     * threshold by the left zero reference only.
     *
     * @param value the value that is compared to the threshold
     * 
     * @return true if the value is at or above the corrected threshold
     */
    protected boolean compare(int value)
    {
        // parentData must be AudioData. Its digital flag, calibrations and zero references are
        // whatever its mapper last stored.
        AudioData pd = (AudioData) parentData;
        int comp = (int) value;
        int thrs = thresholdStatus.getThreshold();
        String entityUnit = thresholdStatus.getUnit();

        if (entityUnit == null || entityUnit.equals("dBFS") )
        {
            // if the entityUnit is null we do not apply any correction to the threshold
            // and if the entityUnit has the value of dBFS we do not apply any correction either
        }
        else
        {
            // Example with threshold -10 and zeroVuDBFS -20: a digital signal with unit dB gives
            // -30. Unit dBU on a digital signal is left unchanged.
            if (pd.isDigital())      //for the digital == true
            {
                if (entityUnit.equals("dB"))
                {
                    thrs = thrs + pd.getZeroVuDBFS();
                }
            }
            else
            {
                if (entityUnit.equals("dB"))
                {
                    // Example with threshold -10, zeroVuDBU 4 and zeroRefLeft 20: unit dB gives
                    // -10 + (4 - 20) = -26, and unit dBU gives -30. Any other unit is left
                    // unchanged.
                    thrs = thrs + (pd.getZeroVuDBU() - pd.getZeroRefLeft());
                }
                else if (entityUnit.equals("dBU"))
                {
                    thrs = thrs - pd.getZeroRefLeft();
                }
            }
        }
        
        // Equality satisfies the test.
        return comp >= thrs;
    }
}
