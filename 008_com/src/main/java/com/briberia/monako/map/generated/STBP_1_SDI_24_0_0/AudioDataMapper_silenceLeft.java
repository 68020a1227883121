/*
 * Turns the L channel peak of the parent AudioData entity into a silence status, ignoring the read
 * buffer. map negates and clamps the peak before the inherited setData, or resets on the inherited
 * invalidValue. compare converts the threshold by unit with getZeroRefLeft, then tests value <=
 * threshold.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

public final class AudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {
    private int key;

    public AudioDataMapper_silenceLeft(String theOID,
                                         ThresholdStatusProperty theStatusProperty, 
                                         int index,
                                         URINode theURI, 
                                         ThresholdStatusData theStatus, 
                                         StatusRegistry theStatusRegistry,
                                         TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);

    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.L);
        if (key != invalidValue) {
            // A peak of 25 becomes -25. Anything whose negation is below -63 is raised to -63.
            key = (byte)Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
    
    @Override
    protected boolean compare(int value) {
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // No change when the unit is null or "dBFS"; null is tested before equals is called.
        if ((unit == null) || unit.equals("dBFS"));
        else if (audioData.isDigital()) {
            // Digital audio: only "dB" is shifted, by getZeroVuDBFS.
            if (unit.equals("dB")) {
                threshold += audioData.getZeroVuDBFS();
            }
        }
        else {
             // Analog audio: "dB" becomes threshold - getZeroRefLeft + getZeroVuDBU, so -40 with 4
             // and 4 stays -40. "dBU" only subtracts getZeroRefLeft.
             if (unit.equals("dB")) {
                 threshold = (threshold - audioData.getZeroRefLeft()) + audioData.getZeroVuDBU();
             }
             else if (unit.equals("dBU")) {
                 threshold -= audioData.getZeroRefLeft();
             }
        }        
        // The comparison is inclusive and reports silence at or below the threshold.
        return (value <= threshold);
    }  
}
