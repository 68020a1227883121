/*
 * Produces a silence status from the R channel peak of the parent AudioData entity, without
 * reading the byte buffer. The negated, -63-floored peak goes to the inherited setData, or reset
 * runs on the inherited invalidValue. compare rescales the configured threshold by unit using
 * getZeroRefRight and then checks value <= threshold.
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

public final class AudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {
    private int key;

    public AudioDataMapper_silenceRight(String theOID,
                                         ThresholdStatusProperty theStatusProperty, 
                                         int index,
                                         URINode theURI, 
                                         ThresholdStatusData theStatus, 
                                         StatusRegistry theStatusRegistry,
                                         TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);

    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.R);
        if (key != invalidValue) {
            // The sign is inverted and the result is bounded below by -63. For example, a peak of
            // 22 gives -22 and a peak of 66 gives -63.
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
        // When the unit is null or "dBFS" the empty statement keeps the threshold untouched.
        if ((unit == null) || unit.equals("dBFS"));
        else if (audioData.isDigital()) {
            // In the digital case "dB" is offset by getZeroVuDBFS, and other units are left alone.
            if (unit.equals("dB")) {
                threshold += audioData.getZeroVuDBFS();
            }
        }
        else {
             // In the analog case "dB" becomes threshold - getZeroRefRight + getZeroVuDBU, and
             // "dBU" drops getZeroRefRight. For example, -20 with 4 gives -24.
             if (unit.equals("dB")) {
                 threshold = (threshold - audioData.getZeroRefRight()) + audioData.getZeroVuDBU();
             }
             else if (unit.equals("dBU")) {
                 threshold -= audioData.getZeroRefRight();
             }
        }        
        // Reaching the threshold from below or equalling it means silent.
        return (value <= threshold);
    }  
}
