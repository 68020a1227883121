/*
 * Ignores the read buffer and takes getMaxPeakValue(1) from the parent AudioData record. A valid
 * peak is negated and floored before it goes to setData, and an invalid one resets the status.
 * compare moves the threshold onto the record's level scale and matches values at or below it.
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

public final class VideoDataAudioDataMapper_silenceAllPg2 extends DataDrivenThresholdStatusPropertyMapper {
    
    private int key;
    
    public VideoDataAudioDataMapper_silenceAllPg2(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getMaxPeakValue(1);
        // A reading equal to the inherited invalidValue resets the status instead of being
        // compared.
        if(key != invalidValue) {
            // The peak is negated and floored at -63 before the byte cast, so 12 becomes -12 and
            // 70 becomes -63.
            key = (byte)Math.max(-63, -1 * key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
    
    protected boolean compare(int value) {
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" leaves the threshold as it is. On digital audio, "dB" adds the
        // zero-VU dBFS offset. On analog audio, "dB" and "dBU" subtract the right zero reference,
        // and "dB" also adds the zero-VU dBu offset.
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
        // The test includes equality, so a value of -63 matches a threshold of -63.
        return value <= threshold;
    }
}
