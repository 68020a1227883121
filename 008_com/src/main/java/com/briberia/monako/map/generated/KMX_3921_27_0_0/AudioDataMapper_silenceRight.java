package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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
 * Right channel level status. The field is converted to whole dB, and the threshold is brought to
 * the same scale before comparing.
 */
public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper
{
    public AudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        int raw = ((aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & (int)shiftedMask);
        // The clamp to 0..126 keeps the result within 0..-63 dB. Integer division truncates, so
        // raw 37 gives -18 and raw 126 gives -63.
        maskedValue = Math.max(0, Math.min((int)126, raw));
        
        // raw value counts half dB steps; convert to dB in the range from 0 to -63 dB
        maskedValue = -(maskedValue / 2);

        // debounce the value before it is passed to the state machine
        int key = debounce(maskedValue, timestamp);

        // the key tells whether the debounced value is normal (10) or abnormal (30)
        switch (key)
        {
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

    protected boolean compare(int value) 
    {
        // parentData must be this channel's AudioData, or the cast throws ClassCastException.
        AudioData audioData = (AudioData)parentData;
        // Status mapper values are always in dBFS but the status property
        // from SAM may be in dB or dBU scale and most likely then needs to be mapped.
        int threshold = this.thresholdStatus.getThreshold();
        String unit = this.thresholdStatus.getUnit();
        // A null unit or "dBFS" leaves the threshold unchanged. Digital signals convert only "dB",
        // so a "dBU" threshold on a digital signal is used as given.
        if (unit != null && !unit.equals("dBFS"))
        {
            if (audioData.isDigital())
            {
                if (unit.equals("dB"))
                {
                    // map dB -> dBFS
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else
            {
                // For example, threshold -50 with zeroRefRight 4 and zeroVuDBU -18 gives -50 - 4 -
                // 18 = -72.
                if (unit.equals("dB"))
                {
                    // map dB -> dBFS
                    threshold = threshold  
                        - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                }
                else
                {
                    // For example, threshold -40 with zeroRefRight 4 gives -44.
                    if (unit.equals("dBU"))
                    {
                        // map dBU -> dBFS
                        threshold -= audioData.getZeroRefRight();
                    }
                }
            }
        }
        
        // The boundary is included, so a value equal to the converted threshold matches. A
        // threshold below -63 can never match.
        return value <= threshold;
    }
}
