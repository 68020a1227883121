/*
 * Maps the left-surround (Ls) peak of the parent AudioData into a silence threshold status. map
 * negates the peak, floors it at -63 and stores it, or resets when the peak equals invalidValue.
 * compare returns true when a value is at or below the threshold. The threshold is first shifted
 * by unit using the left reference getZeroRefLeft on analog input.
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

public final class AudioDataMapper_silenceLeftS extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Overwritten on every map call, first with the raw Ls peak and then with the converted value.
     */
    private int key;

    public AudioDataMapper_silenceLeftS(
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
             // A peak of 25 becomes -25 and a peak of 100 becomes -63. The byte cast keeps values
             // from -63 to 127 unchanged.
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
                // Analog "dB": threshold -40, getZeroRefLeft() 4 and getZeroVuDBU() 0 give -44.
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

        // With the example above giving -44, a value of -50 returns true and -40 returns false.
        return (value <= threshold);
    }

}
