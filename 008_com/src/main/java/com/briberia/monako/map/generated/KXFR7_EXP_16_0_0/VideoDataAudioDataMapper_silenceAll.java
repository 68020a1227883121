/*
 * Turns the largest peak reported by the parent AudioData for argument 0 into a threshold status,
 * without reading the byte buffer. map negates the peak and floors it at -63 before setData, or
 * resets the status when the peak equals invalidValue. compare converts the configured threshold
 * to the signal's reference level. It then reports whether the value is at or below the result.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper for Silence All Status Ok/Ko.
 * Specific Data type is Telemetry:Audio
 */
public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper
{
    /**
     * Last converted peak value passed to setData, kept between calls.
     */
    private int key;

    public VideoDataAudioDataMapper_silenceAll(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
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
        // Takes the maximum peak across whatever getMaxPeakValue covers for argument 0, rather
        // than a single channel.
        key = ((AudioData)data.getParent()).getMaxPeakValue(0);
        if (key != invalidValue) {
            // Negated and floored at -63: a peak of 70 gives -63, so the floor value can satisfy
            // any threshold at or above -63.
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
                    // Example: a threshold of -40 dB with a right reference of 4 and a zero VU dBU
                    // of 4 stays at -40.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                }
                else if (unit.equals("dBU")==true)
                {
                    threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }

        // At or below: with a threshold of -50, a floored value of -63 matches while a value of
        // -45 does not.
        return (value <= threshold);
    }
}
