/*
 * Ignores the read buffer and takes the phase value already held by the parent AudioData record.
 * map passes a valid value to setData and resets the status otherwise. compare overrides the base
 * test and checks the value against the configured threshold after moving that threshold onto the
 * record's level scale.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {
    
    private int key;
    
    public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getPhaseValue();
        // A reading equal to the inherited invalidValue clears the status through reset instead of
        // being compared.
        if(key != invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
    
    protected boolean compare(int value) {
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" leaves the threshold as it is. On digital audio only "dB" is
        // shifted, by the zero-VU dBFS offset, so -20 with an offset of -18 gives -38. On analog
        // audio, both "dB" and "dBU" subtract the right zero reference, and "dB" also adds the
        // zero-VU dBu offset.
        if(unit != null && !unit.equals("dBFS")) {
            if(audioData.isDigital()) {
                if(unit.equals("dB")){
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if(unit.equals("dB")) {
                    threshold -= audioData.getZeroRefRight();
                    threshold += audioData.getZeroVuDBU();
                } else if(unit.equals("dBU")) {
                    threshold -= audioData.getZeroRefRight();
                }
            }
        }
        return value >= threshold;
    }
}
