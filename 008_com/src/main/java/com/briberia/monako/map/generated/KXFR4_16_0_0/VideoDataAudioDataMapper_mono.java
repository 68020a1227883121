package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
 * Threshold status on the parent AudioData's phase value; the buffer is not read.
 */
public final class VideoDataAudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty,  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }



    private int key;

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)this.data.getParent()).getPhaseValue();
        // The invalid marker resets the status instead of comparing it against the threshold.
        if (key != this.invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }



    /**
     * Returns true at or above the threshold. Analog thresholds always use the right zero
     * reference.
     */
    protected boolean compare(int value) {
        // Convert the reference level into digital Full-Scale dB (dBFS)
        AudioData audioData = (AudioData)this.parentData;
        int threshold = this.thresholdStatus.getThreshold();
        String unit = this.thresholdStatus.getUnit();
        // Example, digital "dB": threshold 3 with zero VU at -18 dBFS gives -15. Null, "dBFS" and
        // unrecognised units keep the threshold as configured.
        if (unit != null && !unit.equals("dBFS")) {

            if (audioData.isDigital()) {

                if (unit.equals("dB")) {

                    // The threshold was configured in digital dB (dB); add the
                    // zero VU level in dBFS.
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {

                if (unit.equals("dB")) {

                    // The threshold was configured in analog dB (dBVU). Scale the
                    // analog dB into analog dBU, and add the zero reference point,
                    // in order to scale into digital Full-Scale dB (dBFS)
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {

                    // The threshold was configured in analog dBU. Add the zero
                    // reference point, in order to scale into digital Full-Scale dB (dBFS)
                    threshold -= audioData.getZeroRefRight();
                }    // dBU
            }    // analog
        }    // unit != dBFS


        return (value >= threshold ? true : false);
    }    // compare

}
