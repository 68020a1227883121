/*
 * Maps the Rs channel peak from the parent AudioData entity into a silence status and leaves
 * aReadBuffer unread. map negates and clamps the peak to at least -63 for the inherited setData,
 * or resets on the inherited invalidValue. compare converts the threshold by unit with
 * getZeroRefRight, then reports silence when value <= threshold.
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

public final class AudioDataMapper_silenceRightS extends DataDrivenThresholdStatusPropertyMapper {
    private int key;

    public AudioDataMapper_silenceRightS(String theOID,
                                         ThresholdStatusProperty theStatusProperty, 
                                         int index,
                                         URINode theURI, 
                                         ThresholdStatusData theStatus, 
                                         StatusRegistry theStatusRegistry,
                                         TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);

    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.Rs);
        if (key != invalidValue) {
            // Negating and flooring means a peak of 9 gives -9 and a peak of 120 gives -63. The
            // value then goes through a byte cast.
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
        // No rescaling for a null or "dBFS" unit, which is why the branch is empty.
        if ((unit == null) || unit.equals("dBFS"));
        else if (audioData.isDigital()) {
            // Digital audio adds getZeroVuDBFS to a "dB" threshold only.
            if (unit.equals("dB")) {
                threshold += audioData.getZeroVuDBFS();
            }
        }
        else {
             // Analog "dB" swaps getZeroRefRight for getZeroVuDBU, and analog "dBU" only subtracts
             // getZeroRefRight.
             if (unit.equals("dB")) {
                 threshold = (threshold - audioData.getZeroRefRight()) + audioData.getZeroVuDBU();
             }
             else if (unit.equals("dBU")) {
                 threshold -= audioData.getZeroRefRight();
             }
        }        
        // The inclusive less-or-equal test marks silence.
        return (value <= threshold);
    }  
}
