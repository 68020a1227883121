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
 * A mapper class dedicated to map audioData.PeakValue data of the left channel into a threshold status property
 */
public final class AudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {
    /**
     * An int, so the raw left peak is checked against invalidValue before negation.
     */
    private int key;

    public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
                             ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.L);
        // This test must see the raw peak. Negating first would let an invalid reading slip past
        // as data.
        if (key != invalidValue) {
            // Negates the peak and floors it at -63. For example, 20 becomes -20 and 70 becomes
            // -63.
            key = (byte) Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * True when the negated peak reaches the threshold in dBFS or goes above it. Equality
     * triggers.
     */
    @Override
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;

        //Align the threshold value to dBFS
        int thresholdInDBFS = thresholdStatus.getThreshold();

        //We should consider converting the threshold(if needed) into unit used by mapper dBFS
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" uses the threshold as given. Digital "dB" adds getZeroVuDBFS():
        // -10 with -20 gives -30 dBFS.
        if (unit != null && !unit.equals("dBFS")) {
            //We should convert the unit used in model to default unit used by mapper(dBFS)

            if (audioData.isDigital()) {
                // we need to align threshold to dBFS
                if (unit.equals("dB")) {
                    thresholdInDBFS += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                // Analog "dB" uses the left zero reference: threshold 0, reference 4 and
                // getZeroVuDBU() of -20 give -24. For analog "dBU", 10 with 24 gives -14.
                thresholdInDBFS = thresholdInDBFS - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();

            } else if (unit.equals("dBU")) {
                thresholdInDBFS -= audioData.getZeroRefLeft();
            }

        }

        return value >= thresholdInDBFS;
    }
}
