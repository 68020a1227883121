/*
 * Raises a threshold status from the left-channel peak that getPeakValue(0, L) returns on the
 * parent AudioData. map resets on the inherited invalidValue; otherwise it negates and clamps the
 * peak before setData. compare matches the centre and LFE mappers except that analog input uses
 * the left-channel zero reference, getZeroRefLeft, rather than the right one.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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

public final class AudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {
    private int key;
    public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.L);
        if (key != invalidValue) {
            // negate the peak value, clamped at -63
            key = (byte) Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
    /**
     * Example, analog input with unit "dB": threshold 2 minus zero ref left 6 plus zero VU dBU 4
     * gives 0, so 0 returns true and -1 returns false. On digital input a "dBU" threshold stays
     * unchanged.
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
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold -= audioData.getZeroRefLeft();
                }
            }
        }
        return value >= threshold;
    }
}
