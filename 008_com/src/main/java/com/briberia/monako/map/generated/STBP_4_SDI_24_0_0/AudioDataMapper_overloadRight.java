/*
 * Maps the right (R) channel peak of the parent AudioData into a threshold status. map negates the
 * peak, floors it at -63 and stores it, or resets when the peak equals invalidValue. compare flags
 * overload when a value is at or above the configured threshold. Before that test, the threshold
 * is shifted by the parent's right reference levels according to its unit.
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

public final class AudioDataMapper_overloadRight extends DataDrivenThresholdStatusPropertyMapper {

    private int key;

    public AudioDataMapper_overloadRight(
            String theOID,
            ThresholdStatusProperty theStatusProperty,
            int index, 
            URINode theURI,
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {

        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // Generated map code
         key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.R);
         // The invalid check compares the raw peak, before any negation or clamping, so
         // invalidValue is taken in getPeakValue's own scale.
         if (key!=invalidValue){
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

        // A null unit or "dBFS" skips every adjustment. On digital input only "dB" shifts the
        // threshold; any other unit string leaves it as configured.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    // Analog "dB" example: threshold -10, getZeroRefRight() 6 and getZeroVuDBU() 4
                    // give -12.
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
