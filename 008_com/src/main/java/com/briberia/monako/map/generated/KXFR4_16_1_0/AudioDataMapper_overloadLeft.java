/*
 * Derives a two-state overload status from a buffer bit field, comparing it with a threshold
 * converted to dBFS. map clamps the extracted field to 0..126, turns it into a negative half
 * value, debounces it and records LEVEL_NORMAL or LEVEL_ERROR for the returned key. compare reads
 * the parent AudioData to rescale the threshold before testing value >= threshold.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * GLOBAL Mapper type: ThresholdStatusMapper
 */
public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper {




    public AudioDataMapper_overloadLeft(
                                        final String theOID, final ThresholdStatusProperty theThresholdStatus, final int index,
                                        final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {

        this.maskedValue =
                           Math.max(
                                    0,
                                    Math.min(
                                             126,
                                             aReadBuffer.get(inputIndex) >>> firstBitIndex & (int) shiftedMask
                             ))

                                                     ;

        // Integer division truncates toward zero, so a field of 101 becomes -50, and the clamped
        // range 0..126 becomes 0..-63.
        this.maskedValue =
                           -(this.maskedValue / 2);

        int key = debounce(this.maskedValue, timestamp);

        switch (key) {
            case 10: {
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            }
            case 30: {

                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            }
            default: {
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
            }
        }
    }

    protected boolean compare(int value) {
        // The parent is cast to AudioData. Its digital flag, its left zero reference and its
        // zeroVuDBFS and zeroVuDBU calibrations adjust the threshold.
        AudioData audioData =(AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // Convert the threshold to dBFS according to its unit and the parent's calibration.
        if(unit != null) {
            // A null unit or dBFS leaves the threshold as it is, and so does any unit not named
            // below. For example, with an analog source and unit dB, threshold -10, zeroRefLeft 19
            // and zeroVuDBU 4 give -10 - 19 + 4 = -25.
            if(!unit.equals("dBFS")){
                if(audioData.isDigital()){
                    if(unit.equals("dB")) {
                        threshold= threshold + audioData.getZeroVuDBFS();
                    }
                }else{
                    if(unit.equals("dB")){
                        threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                    }else if(unit.equals("dBU")){
                        threshold = threshold - audioData.getZeroRefLeft();
                    }
                }
            }
        }
      // Equality counts as true.
      return
               value >= threshold;
    }

}
