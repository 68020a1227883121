package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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
 * A mapper class dedicated to map audioData.PhaseValue data into a threshold status property (out of phase)
 */
public final class AudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper {
    /**
     * An int, so the phase value keeps its full range for the invalidValue check and threshold
     * comparison.
     */
    private int key;

    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
                             ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Reads the phase value from the parent AudioData, not the buffer. invalidValue resets the
     * status instead of forwarding the value.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPhaseValue();
        if (key != invalidValue) {
            //Call the setData to forward the value
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * True only when the phase value is strictly above the threshold in dBFS. A value equal to the
     * threshold does not count.
     */
    @Override
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;

        //Align the threshold value to dBFS
        int thresholdInDBFS = thresholdStatus.getThreshold();

        //We should consider converting the threshold(if needed) into unit used by mapper dBFS
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" needs no conversion. For digital audio only "dB" is shifted by
        // getZeroVuDBFS(): -6 dB with -18 gives -24 dBFS.
        if (unit != null && !unit.equals("dBFS")) {
            //We should convert the unit used in model to default unit used by mapper(dBFS)

            if (audioData.isDigital()) {
                // we need to align threshold to dBFS
                if (unit.equals("dB")) {
                    thresholdInDBFS += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                // Analog "dB" example: threshold -2, zero reference 4 and getZeroVuDBU() of -20
                // give -2 - 4 - 20 = -26.
                thresholdInDBFS = thresholdInDBFS - audioData.getZeroRefRight() + audioData.getZeroVuDBU();

            } else if (unit.equals("dBU")) {
                // Analog "dBU" subtracts only the zero reference: 8 dBU with a reference of 24
                // gives -16.
                thresholdInDBFS -= audioData.getZeroRefRight();
            }

        }

        return value > thresholdInDBFS;
    }
}
