package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
 * Overload status for the left channel, driven by peak value 0 for the left location of the parent
 * AudioData.
 */
public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public VideoDataAudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty,  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }



    private int key;

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)this.data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        // This is checked before negation, so the invalid marker is compared as the parent reports
        // it.
        if (key != this.invalidValue) {
            // Negates the peak and floors it at -63: 10 gives -10 and 80 gives -63. The byte cast
            // leaves -63 to 127 unchanged, and larger results wrap.
            key = (byte)Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }


    /**
     * Returns true at or above the threshold, which uses the left zero reference for analog input.
     */
    protected boolean compare(int value) {
        // Convert the reference level into digital Full-Scale dB (dBFS)
        AudioData audioData = (AudioData)this.parentData;
        int threshold = this.thresholdStatus.getThreshold();
        String unit = this.thresholdStatus.getUnit();
        // Example, analog "dB": threshold -10, left reference 20 and zero VU 4 give -26.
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
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {

                    // The threshold was configured in analog dBU. Add the zero
                    // reference point, in order to scale into digital Full-Scale dB (dBFS)
                    threshold -= audioData.getZeroRefLeft();
                }    // dBU
            }    // analog
        }    // unit != dBFS
        return (value >= threshold ? true : false);
    }    // compare

}
