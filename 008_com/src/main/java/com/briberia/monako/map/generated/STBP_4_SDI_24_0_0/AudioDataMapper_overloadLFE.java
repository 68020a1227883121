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

/**
 * A mapper class dedicated to map audioData.PeakValue data of the LFE channel into a threshold status property
 */
public final class AudioDataMapper_overloadLFE extends DataDrivenThresholdStatusPropertyMapper {
    /**
     * An int, so the raw LFE peak is checked against invalidValue before it is negated.
     */
    private int key;

    public AudioDataMapper_overloadLFE(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
                              ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LFE);
        // The check must come before the negation below. A negated invalid reading would no longer
        // match invalidValue.
        if (key != invalidValue) {
            // Negates the peak and clamps it at -63. For example, 5 becomes -5 and 90 becomes -63.
            key = (byte) Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * True when the negated peak is at or above the threshold in dBFS, so hitting the threshold
     * exactly triggers it.
     */
    @Override
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;

        //Align the threshold value to dBFS
        int thresholdInDBFS = thresholdStatus.getThreshold();

        //We should consider converting the threshold(if needed) into unit used by mapper dBFS
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" skips conversion. In the digital case, "dB" adds getZeroVuDBFS():
        // -3 dB with -20 gives -23 dBFS.
        if (unit != null && !unit.equals("dBFS")) {
            //We should convert the unit used in model to default unit used by mapper(dBFS)

            if (audioData.isDigital()) {
                // we need to align threshold to dBFS
                if (unit.equals("dB")) {
                    thresholdInDBFS += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                // Analog "dB" example: threshold 2, zero reference 4 and getZeroVuDBU() of -20
                // give -22. For analog "dBU", 6 with reference 24 gives -18.
                thresholdInDBFS = thresholdInDBFS - audioData.getZeroRefRight() + audioData.getZeroVuDBU();

            } else if (unit.equals("dBU")) {
                thresholdInDBFS -= audioData.getZeroRefRight();
            }

        }

        return value >= thresholdInDBFS;
    }
}
