/*
 * Turns the right-channel peak from the parent AudioData into a threshold status, without reading
 * the byte buffer. map negates the peak and floors it at -63 before passing it to setData, or
 * resets the status when the peak equals invalidValue. compare converts the configured threshold
 * to the signal's reference level using the right-channel reference. It then reports whether the
 * value is at or above the result.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper for Overload Right Status Ok/Ko.
 * Specific Data type is Video:Streams:Audio
 */
public final class VideoDataAudioDataMapper_overloadRight extends DataDrivenThresholdStatusPropertyMapper
{
    /**
     * Last converted peak value passed to setData, kept between calls.
     */
    private int key;

    public VideoDataAudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
             ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * This method implements what registered Byte mapper should to,
     * with given Binary aReadBuffer.
     *
     * @param aReadBuffer
     *            Binary buffer
     * @param timestamp
     *            timestamp at which the event occured
     * @throws DataException
     */
    @Override
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        // The peak is taken with 0 as first argument and the right channel location.
        key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
        if (key != invalidValue) {
            // Negated and floored at -63: a peak of 12 gives -12, and a peak of 90 gives -63. The
            // byte cast then keeps only the low eight bits of the result.
            key = (byte)Math.max(-63, -key);
            setData(key, timestamp);
        }
        else {
            // An unavailable peak resets the status at this timestamp rather than being converted.
            reset(timestamp);
        }
    }

    protected boolean compare(int value)
    {
        AudioData audioData = (AudioData) parentData;

        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or dBFS keeps the threshold as is. Digital signals shift only dB thresholds,
        // by the zero VU dBFS level. Analog signals shift dB and dBU thresholds by the
        // right-channel reference.
        if ((unit != null) && (!unit.equals("dBFS")))
        {
            if (audioData.isDigital())
            {
                if (unit.equals("dB"))
                {
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else
            {
                if (unit.equals("dB")==true)
                {
                    // Example: a threshold of -6 dB with a right reference of 2 and a zero VU dBU
                    // of 4 gives -6 - 2 + 4 = -4.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                }
                else if (unit.equals("dBU")==true)
                {
                    threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }

        // At or above: with a threshold of -4, a value of -3 matches and a value of -5 does not.
        return (value >= threshold);
    }
}
