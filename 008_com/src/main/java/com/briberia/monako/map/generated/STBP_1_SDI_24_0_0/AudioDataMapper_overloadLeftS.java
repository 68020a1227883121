/*
 * Turns the Ls channel peak of the parent AudioData entity into an overload status. The byte
 * buffer is not read. map negates and clamps the peak, then hands it to the inherited setData, or
 * calls reset when the peak equals the inherited invalidValue. compare moves the configured
 * threshold onto the same scale and then checks for value at or above it.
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

public final class AudioDataMapper_overloadLeftS extends DataDrivenThresholdStatusPropertyMapper {
    private int key;

    public AudioDataMapper_overloadLeftS(String theOID,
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
            // Negates the peak and floors it at -63, so a peak of 20 gives -20 and a peak of 80
            // gives -63. The byte cast keeps only the low 8 bits.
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
        // A null or "dBFS" unit keeps the threshold as configured, because the empty statement
        // makes this branch do nothing.
        if ((unit == null) || unit.equals("dBFS"));
        else if (audioData.isDigital()) {
            if (unit.equals("dB")) {
                threshold += audioData.getZeroVuDBFS();
            }
        }
        else {
             // For non-digital audio, "dBU" only subtracts getZeroRefLeft, so 4 with
             // getZeroRefLeft 2 gives 2. "dB" also adds getZeroVuDBU.
             if (unit.equals("dB")) {
                 threshold = (threshold - audioData.getZeroRefLeft()) + audioData.getZeroVuDBU();
             }
             else if (unit.equals("dBU")) {
                 threshold -= audioData.getZeroRefLeft();
             }
        }        
        // The test is inclusive, so a value equal to the adjusted threshold counts as overload.
        return (value >= threshold);
    }  
}
