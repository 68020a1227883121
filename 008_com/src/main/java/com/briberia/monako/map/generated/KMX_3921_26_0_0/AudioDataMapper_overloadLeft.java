/*
 * Produces a debounced normal/error status for the left channel by testing a decoded level against
 * a threshold. map clamps the field to 0..126, then halves and negates it, so the value runs from
 * 0 down to -63. compare shifts the threshold by the parent AudioData's calibration according to
 * its unit, recomputing it on each call, and accepts levels at or above it.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper {

    public AudioDataMapper_overloadLeft(
            String theOID, 
            ThresholdStatusProperty theThresholdStatus, 
            int index, 
            URINode theURI, 
            ThresholdStatusData theStatus, 
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {

        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * The word at inputIndex is sign-extended, shifted right by firstBitIndex and masked with
     * shiftedMask before clamping.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // get left, no subchannels
        maskedValue = (aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & ((int)(shiftedMask));
        maskedValue = Math.max(0, Math.min(126, maskedValue));
        // Integer division truncates: 126 gives -63, 5 gives -2, 1 gives 0.
        maskedValue = -(maskedValue/2);

        int key = debounce(maskedValue, timestamp);
        
        // debouncer state keys: 10 = normal, 30 = error
        switch (key)
        {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            // Any key other than 10 or 30 throws rather than leaving the status unchanged.
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    /**
     * parentData must be an AudioData; otherwise the cast throws ClassCastException.
     */
    protected boolean compare(int value) {
        
        // correct the threshold for its unit and the calibration
        AudioData audioData = (AudioData)parentData;
        // Recomputed on every call, so calibration values read from the parent take effect without
        // rebuilding the mapper.
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or dBFS leaves the threshold unchanged, as do units other than dB or dBU and
        // dBU on digital audio.
        if (unit != null && !unit.equals("dBFS")) { // dBFS needs no correction
            if (! audioData.isDigital()) {
                if (unit.equals("dB")) {
                    // Analog dB: threshold -10, zeroRefLeft 8, zeroVuDBU 4 gives -10 - 8 + 4 =
                    // -14.
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                    
                }
                else if (unit.equals("dBU")) {
                    // Analog dBU subtracts only the left zero reference, e.g. -10 - 8 = -18.
                    threshold = threshold - audioData.getZeroRefLeft();
                }
            }
            else if (unit.equals("dB")) { // digital
                // Digital dB: e.g. -10 + zeroVuDBFS of -18 gives -28.
                threshold += audioData.getZeroVuDBFS();
            }
        }
        
        // Inclusive: a level equal to the corrected threshold satisfies the test.
        return value >= threshold;
    }

}
