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
 * Silence status for the right channel. It is the same as the left mapper, except that analog
 * thresholds use the right zero reference.
 */
public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper {


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public AudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theThresholdStatus,  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int key;
        int raw = (aReadBuffer.get(this.inputIndex) >>> this.firstBitIndex) & (int)this.shiftedMask;
        
        int min = 0;
        int max = 126;
                        
        // clamp the raw value, then convert it into a negative level
        this.maskedValue = Math.max(min, Math.min(max, raw));
        // Integer division truncates toward zero, so the level lies between 0 and -63: raw 126
        // gives -63 and raw 5 gives -2.
        this.maskedValue = -(this.maskedValue / 2);
        
        
        key = debounce(this.maskedValue, timestamp);
        switch (key) {
            case 10: this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp); break;
            case 30: this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp); break;
            // Only keys 10 and 30 are expected from debounce; any other value throws instead of
            // leaving the state untouched.
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }    // switch
    }


    /**
     * Returns true when the level is at or below the converted threshold. The AudioData cast runs
     * on every call, even when the unit is dBFS.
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

                // Analog "dB" subtracts the right zero reference and adds zero VU in dBU:
                // threshold -20, reference 24 and zero VU 4 give -40.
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

        return (value <= threshold ? true : false);
    }    // compare


}
