package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Silence status for the left channel: debounces the level read from the buffer and compares it
 * with the threshold converted to dBFS.
 */
public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper {


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public AudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theThresholdStatus,  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int key;
        int raw = (aReadBuffer.get(this.inputIndex) >>> this.firstBitIndex) & (int)this.shiftedMask;
        
        int min = 0;
        int max = 126;
                        
        // clamp the raw value, then convert it into a negative level
        this.maskedValue = Math.max(min, Math.min(max, raw));
        // Integer division truncates, so levels run from 0 to -63: raw 126 gives -63 and raw 7
        // gives -3.
        this.maskedValue = -(this.maskedValue / 2);
        
        
        key = debounce(this.maskedValue, timestamp);
        switch (key) {
            case 10: this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp); break;
            case 30: this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp); break;
            // debounce must return only 10 or 30; any other key throws.
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }    // switch
    }


    /**
     * Returns true when the level is at or below the threshold. parentData must be an AudioData,
     * or the cast throws.
     */
    protected boolean compare(int value) {
        // Convert the reference level into digital Full-Scale dB (dBFS)
        AudioData audioData = (AudioData)this.parentData;
        int threshold = this.thresholdStatus.getThreshold();
        String unit = this.thresholdStatus.getUnit();
        // Null, "dBFS", unknown units and digital "dBU" all keep the threshold as configured.
        // Example: analog "dBU" 4 with a left zero reference of 24 gives -20.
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

        return (value <= threshold ? true : false);
    }    // compare


}
