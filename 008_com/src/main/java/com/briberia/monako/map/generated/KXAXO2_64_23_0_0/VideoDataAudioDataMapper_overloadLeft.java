package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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

// Overload status of the left channel, from the peak value of the audio data.
public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper
{
    private int key;
    
    /**
     * Create a new instance of the mapper.
     * 
     * @param theOID
     *            Entity property model identifier
     * @param theStatusProperty
     *            Threshold status property model definition
     * @param index
     *            Index in the I/O buffer
     * @param theURI
     *            Property URI
     * @param theStatus
     *            Threshold status data
     * @param theStatusRegistry
     *            Status registry
     * @param debouncer
     *            Debouncer applied to status changes
     * @throws DataException
     *             if an error occurs
     */
    public VideoDataAudioDataMapper_overloadLeft(String                 theOID,
                                          ThresholdStatusProperty theStatusProperty,
                                          int                       index,
                                          URINode             theURI, 
                                          ThresholdStatusData                   theStatus, 
                                          StatusRegistry                 theStatusRegistry,
                                          TimeBasedDebouncer                    debouncer)
                                  throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    /**
     * Set the status from the current peak value, or reset it when the value is invalid
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        if (key != invalidValue) {
            // The peak is negated and floored at -63, then narrowed to a byte. For example, peak
            // 20 gives -20 and peak 70 gives -63. A negated value above 127 would wrap in the byte
            // cast.
            key = (byte) Math.max(-63, -((int)key));
            setData(key, timestamp);
        } else {
            // An invalid peak resets the status instead of evaluating a threshold.
            reset(timestamp);
        }
    }

    
    protected boolean compare(int value)
    {
        AudioData audioData = (AudioData) parentData;
        int threshold    = thresholdStatus.getThreshold();
        String unitValue = thresholdStatus.getUnit();
        // A null unit or "dBFS" compares against the threshold unchanged.
        if (unitValue != null && !unitValue.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unitValue.equals("dB")) {
                    // Digital input with unit "dB" is shifted by the zero-VU dBFS level. For
                    // example, -2 dB with zeroVuDBFS -20 gives -22. Digital input with "dBU" keeps
                    // the raw threshold.
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unitValue.equals("dB")) {
                    // For analog input, threshold 4 dB with zeroRefLeft 10 and zeroVuDBU 4 gives 4
                    // - 10 + 4 = -2.
                    threshold  = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else if (unitValue.equals("dBU")) {
                    threshold -= audioData.getZeroRefLeft();
                }
            }
        }
        // A value equal to the threshold already counts as overload.
        return (value >= threshold);
    }

}
