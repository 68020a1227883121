package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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
 * Implementation class for mapping the silence status of the left audio channel.
 */
public final class VideoDataAudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {    

    /** Last peak value read from the parent audio data. */
    private int key;

    /**
     * Initialize the mapper.
     * 
     * @param theOID
     *          The OID for which to build a mapping implementation.
     * @param theStatusProperty
     *          The threshold status property for which this mapper is being created.
     * @param index
     *          The offset into a data message for where this mapper should start reading.
     * @throws DataException
     *          Problems are building the mapper.
     */
    public VideoDataAudioDataMapper_silenceLeft(
                            String theOID, 
                            ThresholdStatusProperty theStatusProperty, 
                            int index,
                            URINode theURI, 
                            ThresholdStatusData theStatus, 
                            StatusRegistry theStatusRegistry, 
                            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        
        // Reads peak slot 0 of the left channel from the parent audio entity. The buffer argument
        // is not used, because the level comes from the parent data rather than from the message.
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        // A peak equal to invalidValue means there is no reading, so the status is reset instead
        // of being fed a value.
        if (key != invalidValue) {
            // Negates the peak into a level and floors it at -63. For example, a peak of 20 gives
            // -20, and a peak of 80 gives -63.
            key = (byte)Math.max(-63, -key);            
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }        
    
    /**
     * Compare the value against the threshold, converted to the unit of the audio data.
     * 
     * @param value The value to compare.
     * @return True if the provided value matches the chosen comparison otherwise false.
     */
    protected boolean compare(int value) {
            
        // The configured threshold is converted into the unit of the mapped level before
        // comparing.
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A threshold in dBFS, or with no unit, is already in the level's unit and is used
        // unchanged.
        if (unit == null || unit.equals("dBFS")) {
            ;
        } else if (audioData.isDigital()) {
            if (unit.equals("dB")) {
                threshold += audioData.getZeroVuDBFS();
            }
        } else {
            // On an analog source, "dB" and "dBU" both subtract the left zero reference, and "dB"
            // also adds getZeroVuDBU().
            if (unit.equals("dB")) {
                threshold = threshold - audioData.getZeroRefLeft();
                threshold += audioData.getZeroVuDBU();
            } else if (unit.equals("dBU")) {
                threshold -= audioData.getZeroRefLeft();
            }
        }
        
        
        
        // Equality counts as silence: a level exactly at the threshold matches.
        return value <= threshold;
    }
}
