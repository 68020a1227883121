/*
 * Reads the left-surround (Ls) peak of the parent AudioData and turns it into a threshold status.
 * map negates the peak, floors it at -63 and stores it, or resets when the peak is invalid.
 * compare reports overload when a value reaches a threshold shifted by the parent's left reference
 * levels according to its unit.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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

    /**
     * Scratch holder for the current reading. map overwrites it on every call, first with the raw
     * peak and then with the converted value.
     */
    private int key;

    public AudioDataMapper_overloadLeftS(
                String theOID,
                ThresholdStatusProperty theStatusProperty,
                int index, 
                URINode theURI,
                ThresholdStatusData theStatus,
                StatusRegistry theStatusRegistry,
                TimeBasedDebouncer debouncer) throws DataException {

        super(theOID, theStatusProperty, index, theURI, theStatus,
                theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {

        // Generated map code
         key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.Ls);
         if (key!=invalidValue){
             // Negates the peak and floors it at -63. A peak of 20 gives -20, a peak of 70 gives
             // -63, and a peak of -10 gives 10. The byte cast leaves values from -63 to 127
             // unchanged.
             key = (byte) Math.max(-63, -key);
             setData(key, timestamp);
         }else{
             reset(timestamp);
         }
    }

    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();

        // A null unit or "dBFS" keeps the threshold as set; digital "dB" adds getZeroVuDBFS(), and
        // analog uses getZeroRefLeft().
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold -= audioData.getZeroRefLeft();
                    threshold += audioData.getZeroVuDBU();
                } else {
                    if (unit.equals("dBU")) {
                        threshold -= audioData.getZeroRefLeft();
                    }
                }
            }
        }

        // At or above the adjusted threshold counts as overload. With a threshold of -6, values of
        // -6 and -3 return true and -7 returns false.
        return (value >= threshold);
    }

}
