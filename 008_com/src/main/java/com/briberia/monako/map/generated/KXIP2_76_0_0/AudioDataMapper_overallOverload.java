package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Automatically generated data mapper for the AudioData Maximum peak property.
 */
public final class AudioDataMapper_overallOverload extends DataDrivenThresholdStatusPropertyMapper {
    private int key;

    /**
     * Status mapper constructor.
     *
     * @param theOID
     * @param theStatusProperty
     * @param index
     * @param theURI
     * @param theStatus
     * @param theStatusRegistry
     * @param debouncer
     * @throws DataException
     */
    public AudioDataMapper_overallOverload(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getMaxPeakValue();
        // negate the peak value and clamp it at -63
        key = (byte) Math.max(-63, -key);
        setData(key, timestamp);
    }

    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // thresholds without a unit or in dBFS are used as-is; "dB" and "dBU" thresholds are converted
        //  using the zero-VU and zero-reference levels of the audio data.
        if (unit != null && ! unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold = threshold + audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }
        return value >= threshold;
    }
}
