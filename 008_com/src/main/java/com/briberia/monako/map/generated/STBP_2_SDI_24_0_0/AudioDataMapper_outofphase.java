/*
 * Raises a threshold status from the parent AudioData's phase value, as the mono mapper does, but
 * compare returns true only when the value is strictly above the adjusted threshold. map passes
 * valid readings to setData and calls reset for the inherited invalidValue. compare relies on the
 * inherited parentData being an AudioData and on thresholdStatus supplying a threshold and a unit.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper {
    private int key;
    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getPhaseValue();
        if (key != invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
    /**
     * Example, digital input with unit "dB": threshold -10 plus zero VU dBFS -20 gives -30, so
     * phase -25 returns true and -30 returns false. On digital input a "dBU" threshold is left as
     * configured; analog input uses the right-channel reference.
     */
    protected boolean compare(int value) {
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // adjust the threshold according to its unit and the audio reference levels
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold -= audioData.getZeroRefRight();
                }
            }
        }
        return value > threshold;
    }
}
