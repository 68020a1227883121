/*
 * Maps the LFE channel peak of the parent AudioData into a silence threshold status. map negates
 * the peak, floors it at -63 and stores it, or resets when the peak equals invalidValue. compare
 * returns true when a value is at or below the threshold. The threshold is first adjusted by unit,
 * and the analog branches use getZeroRefRight.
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

public final class AudioDataMapper_silenceLFE extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Scratch holder that each map call overwrites, first with the raw LFE peak and then with the
     * converted value.
     */
    private int key;

    public AudioDataMapper_silenceLFE(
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
         key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LFE);
         if (key!=invalidValue){
             // A peak of 12 becomes -12, and a peak of 64 or more becomes -63.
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
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold -= audioData.getZeroRefRight();
                    threshold += audioData.getZeroVuDBU();
                } else {
                    if (unit.equals("dBU")) {
                        // Analog "dBU" only subtracts the reference: threshold 0 with
                        // getZeroRefRight() 4 becomes -4. getZeroVuDBU() is not used on this path.
                        threshold -= audioData.getZeroRefRight();
                    }
                }
            }
        }

        return (value <= threshold);
    }

}
