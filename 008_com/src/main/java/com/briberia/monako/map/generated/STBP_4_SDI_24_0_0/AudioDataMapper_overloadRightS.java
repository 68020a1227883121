/*
 * Maps the right-surround (Rs) peak of the parent AudioData into a threshold status. Each map call
 * negates the peak, floors it at -63 and passes it to setData, or calls reset when the peak equals
 * invalidValue. compare reports overload when a value is at or above the threshold, after shifting
 * the threshold by unit using getZeroVuDBFS, getZeroVuDBU and getZeroRefRight.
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

public final class AudioDataMapper_overloadRightS extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Overwritten on every map call: it holds the raw Rs peak, then the converted value handed to
     * setData.
     */
    private int key;

    public AudioDataMapper_overloadRightS(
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
         key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.Rs);
         if (key!=invalidValue){
             // A peak of 0 stays 0, a peak of 63 gives -63, and a peak of 90 is floored to -63. So
             // -63 is the lowest value ever stored.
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

        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    // Digital "dB" example: threshold -2 with getZeroVuDBFS() -18 becomes -20.
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold -= audioData.getZeroRefRight();
                    threshold += audioData.getZeroVuDBU();
                } else {
                    if (unit.equals("dBU")) {
                        threshold -= audioData.getZeroRefRight();
                    }
                }
            }
        }

        return (value >= threshold);
    }

}
