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
 * A mapper class dedicated to map audioData.PeakValue data of the center channel into a threshold status property
 */
public final class AudioDataMapper_overloadCenter extends DataDrivenThresholdStatusPropertyMapper {
    /**
     * An int, so the raw peak can be compared to invalidValue before it is negated.
     */
    private int key;

    public AudioDataMapper_overloadCenter(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
                                          ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.C);
        // The invalidValue test must run on the raw peak. After negation the value no longer
        // matches invalidValue and would be forwarded.
        if (key != invalidValue) {
            // Negates the peak and floors it at -63. For example, 12 becomes -12, 80 becomes -63
            // and 0 stays 0.
            key = (byte) Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * True when the negated peak reaches or exceeds the threshold in dBFS. A value equal to the
     * threshold counts.
     */
    @Override
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;

        //Align the threshold value to dBFS
        int thresholdInDBFS = thresholdStatus.getThreshold();

        //We should consider converting the threshold(if needed) into unit used by mapper dBFS
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" uses the threshold as given. In the digital case, -10 dB with
        // getZeroVuDBFS() of -20 gives -30 dBFS.
        if (unit != null && !unit.equals("dBFS")) {
            //We should convert the unit used in model to default unit used by mapper(dBFS)

            if (audioData.isDigital()) {
                // we need to align threshold to dBFS
                if (unit.equals("dB")) {
                    thresholdInDBFS += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                // Analog "dB" example: threshold 0, zero reference 4 and getZeroVuDBU() of -20
                // give -24. For analog "dBU", 10 with reference 24 gives -14.
                thresholdInDBFS = thresholdInDBFS - audioData.getZeroRefRight() + audioData.getZeroVuDBU();

            } else if (unit.equals("dBU")) {
                thresholdInDBFS -= audioData.getZeroRefRight();
            }

        }


        return value >= thresholdInDBFS;
    }
}
