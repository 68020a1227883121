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
 * Threshold status on the parent AudioData's phase value. It takes the same input as the mono
 * mapper but uses the opposite comparison.
 */
public final class VideoDataAudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper {


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public VideoDataAudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty,  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }



    private int key;

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)this.data.getParent()).getPhaseValue();
        // The invalid marker is checked on the raw value; it resets the status rather than
        // reaching compare.
        if (key != this.invalidValue) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }


    /**
     * The test is strictly below, so a value equal to the converted threshold is false, where the
     * mono mapper reports true.
     */
    protected boolean compare(int value) {
        // Convert the reference level into digital Full-Scale dB (dBFS)
        AudioData audioData = (AudioData)this.parentData;
        int threshold = this.thresholdStatus.getThreshold();
        String unit = this.thresholdStatus.getUnit();
        if (unit != null && !unit.equals("dBFS")) {

            if (audioData.isDigital()) {

                if (unit.equals("dB")) {

                    // The threshold was configured in digital dB (dB); add the
                    // zero VU level in dBFS.
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {

                // Analog "dB": threshold 0, minus a right zero reference of 24, plus zero VU 4,
                // gives -20. Analog "dBU" 0 gives -24.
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

        return (value < threshold ? true : false);
    }    // compare

}
