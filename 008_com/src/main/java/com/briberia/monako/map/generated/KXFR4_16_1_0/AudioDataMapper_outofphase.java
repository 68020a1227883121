/*
 * Turns one bit field of the device buffer into a two-state level status. map extracts the field
 * at inputIndex, clamps it to 0..180, debounces it with the timestamp, and records LEVEL_NORMAL or
 * LEVEL_ERROR for the returned key. compare is true only when the value exceeds the threshold.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * GLOBAL Mapper type: ThresholdStatusMapper
 */
public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {




    public AudioDataMapper_outofphase(
                                      final String theOID, final ThresholdStatusProperty theThresholdStatus, final int index,
                                      final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The byte is shifted right by firstBitIndex before the mask is applied, because shift
        // binds tighter than &. The clamp turns 200 into 180 and any negative result into 0.
        this.maskedValue =
                           Math.max(
                                    0,
                                    Math.min(
                                             180,
                                             aReadBuffer.get(inputIndex) >>> firstBitIndex & (int) shiftedMask
                             ))

                                                     ;

        // The switch handles only keys 10 and 30 from debounce, and any other key throws
        // IllegalStateException.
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

    /**
     * The test is strictly greater: with threshold 5, a value of 5 returns false and 6 returns
     * true, the reverse of an at-or-below test.
     */
    protected boolean compare(int value) {
        return
               value >
               thresholdStatus.getThreshold();
    }

}
