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
 * A mapper class dedicated to map audioData.PhaseValue data into a threshold status property (mono)
 */
public final class AudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {
    /**
     * An int, so the phase value is compared against invalidValue and thresholds without
     * narrowing.
     */
    private int key;

    public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
                                ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * The buffer is ignored and the phase value comes from the parent AudioData. An invalid value
     * resets the status instead of setting it.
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
     * Returns true when the phase value is at or below the threshold in dBFS. For the same
     * threshold this is the exact opposite of the out-of-phase test.
     */
    @Override
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;

        //Align the threshold value to dBFS
        int thresholdInDBFS = thresholdStatus.getThreshold();

        //We should consider converting the threshold(if needed) into unit used by mapper dBFS
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" uses the threshold as given. For digital audio only "dB" is
        // shifted: -10 dB with getZeroVuDBFS() of -20 gives -30 dBFS.
        if (unit != null && !unit.equals("dBFS")) {
            //We should convert the unit used in model to default unit used by mapper(dBFS)

            if (audioData.isDigital()) {
                // we need to align threshold to dBFS
                if (unit.equals("dB")) {
                    thresholdInDBFS += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                // Analog "dB" example: threshold 0, zero reference 4 and getZeroVuDBU() of -20
                // give 0 - 4 - 20 = -24.
                thresholdInDBFS = thresholdInDBFS - audioData.getZeroRefRight() + audioData.getZeroVuDBU();

            } else if (unit.equals("dBU")) {
                // Analog "dBU" subtracts only the zero reference: 10 dBU with a reference of 24
                // gives -14.
                thresholdInDBFS -= audioData.getZeroRefRight();
            }

        }
        return !(value > thresholdInDBFS);

    }


}
