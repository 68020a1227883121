package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * <p>Multi-attribute status mapper for
 * AudioData.
 *
 */
public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper
{

    /**
     * Constructor for a status mapper that maps an integer or short property value to one of a list of
     * state values.
     *
     * @param theOID the OID of the property mapper
     * @param theThresholdStatus the threshold status property model
     * @param index the buffer offset for the first byte of the property data
     * @param theURI the URI node indicating the location to deliver data updates
     * @param theStatus the initial status data with which to start
     * @param theStatusRegistry the subscription registry in which to register the status data
     * @throws DataException if any error occurs
     */
    public AudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // The short is promoted to a signed int before the shift, so only the mask removes
        // sign-extended high bits. firstBitIndex sets where the field starts.
        int rawValue = (aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        // Clamping to 0..126 keeps the value below between 0 and -63, whatever width the mask
        // allows.
        this.maskedValue = Math.max(0, Math.min(126, rawValue));
        // Halves with truncation toward zero, then negates. For example, raw 41 gives -20 and raw
        // 126 gives -63.
        maskedValue = -(maskedValue / 2);

        int key = debounce(this.maskedValue, timestamp);

        // debouncer keys: 10 = normal level, 30 = error level
        switch(key)
        {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            // Any key other than 10 or 30 escapes as an unchecked exception, not as a
            // DataException.
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    @Override
    protected boolean compare(int status)
    {
        AudioData audioData = (AudioData) parentData;
        int tempThreshold = thresholdStatus.getThreshold();
        String tempUnit = thresholdStatus.getUnit();
        // A null unit or "dBFS" leaves the configured threshold as it is. Unit matching is
        // case-sensitive.
        if (tempUnit != null && !(tempUnit.equals("dBFS")))
        {
            if (audioData.isDigital())
            {
                // For digital audio only "dB" is shifted. A threshold of -10 with zeroVuDBFS -20
                // becomes -30, and "dBU" stays unchanged.
                if (tempUnit.equals("dB"))
                {
                    tempThreshold += audioData.getZeroVuDBFS();
                }
            }
            else
            {
                if (tempUnit.equals("dB"))
                {
                    // Uses the left channel's reference. A threshold of -6 with zeroRefLeft 4 and
                    // zeroVuDBU 0 gives -10.
                    tempThreshold = tempThreshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                }
                else if (tempUnit.equals("dBU"))
                {
                    tempThreshold = tempThreshold - audioData.getZeroRefLeft();
                }
            }
        }
        // Silence is the opposite test to overload: at or below the adjusted threshold, with
        // equality included.
        return status <= tempThreshold;
    }
}
