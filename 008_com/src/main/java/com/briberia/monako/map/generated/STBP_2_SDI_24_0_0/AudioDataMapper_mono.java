/*
 * Raises a threshold status from the parent AudioData's phase value: map passes each reading to
 * setData, or calls reset when it equals the inherited invalidValue. compare returns true when a
 * value is at or below the configured threshold after that threshold is shifted by the input's
 * reference levels. compare reads the inherited parentData and thresholdStatus, so parentData must
 * be an AudioData before it runs.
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

public final class AudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {
    private int key;
    public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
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
     * Example, analog input with unit "dB": threshold 3, zero ref right 4 and zero VU dBU 4 give 3
     * - 4 + 4 = 3, so phase 2 returns true and 4 returns false. Thresholds in "dBFS", with a null
     * unit, or with any other unit string, are used unchanged.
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
        return value <= threshold;
    }
}
