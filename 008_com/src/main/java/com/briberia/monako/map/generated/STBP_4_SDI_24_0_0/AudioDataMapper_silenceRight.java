/*
 * Maps the right (R) channel peak of the parent AudioData into a silence threshold status. map
 * negates the peak, floors it at -63 and stores it, or resets when the peak equals invalidValue.
 * compare returns true when a value is at or below the threshold. The threshold is first shifted
 * by unit using getZeroVuDBFS on digital input, or getZeroRefRight and getZeroVuDBU on analog
 * input.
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

public final class AudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {

    private int key;

    public AudioDataMapper_silenceRight(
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
         key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.R);
         if (key!=invalidValue){
             // A peak of 30 becomes -30, a peak of 63 or more becomes -63, and a peak of 0 stays
             // 0.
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
                    // Digital "dB" example: threshold -40 with getZeroVuDBFS() -18 becomes -58.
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

        // At or below counts as silent. With a threshold of -58, a value of -60 is true and -55 is
        // false.
        return (value <= threshold);
    }

}
