/*
 * Maps the Ls channel peak, read from the parent AudioData entity rather than the buffer, into a
 * silence status. map passes the negated peak, floored at -63, to the inherited setData, or calls
 * reset when the peak is the inherited invalidValue. compare moves the threshold onto the value's
 * scale with getZeroRefLeft and reports silence for value <= threshold.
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

public final class AudioDataMapper_silenceLeftS extends DataDrivenThresholdStatusPropertyMapper {
    private int key;

    public AudioDataMapper_silenceLeftS(String theOID,
                                         ThresholdStatusProperty theStatusProperty, 
                                         int index,
                                         URINode theURI, 
                                         ThresholdStatusData theStatus, 
                                         StatusRegistry theStatusRegistry,
                                         TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);

    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.Ls);
        if (key != invalidValue) {
            // A peak of 18 gives -18, and a peak of 75 is floored to -63. The int result is cut to
            // a byte.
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
        // A null or "dBFS" unit takes the empty branch, so the threshold is used as is.
        if ((unit == null) || unit.equals("dBFS"));
        else if (audioData.isDigital()) {
            // Digital "dB" adds getZeroVuDBFS: -45 with -18 gives -63.
            if (unit.equals("dB")) {
                threshold += audioData.getZeroVuDBFS();
            }
        }
        else {
             // Analog "dBU" subtracts getZeroRefLeft, and analog "dB" also adds getZeroVuDBU.
             // Other units pass unchanged.
             if (unit.equals("dB")) {
                 threshold = (threshold - audioData.getZeroRefLeft()) + audioData.getZeroVuDBU();
             }
             else if (unit.equals("dBU")) {
                 threshold -= audioData.getZeroRefLeft();
             }
        }        
        // Silence is reported when the value is no higher than the threshold.
        return (value <= threshold);
    }  
}
