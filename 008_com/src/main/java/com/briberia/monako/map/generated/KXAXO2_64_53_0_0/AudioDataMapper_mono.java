package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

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
 * Threshold status over a raw value, taken from the base mapper's input index, bit position and
 * mask and clipped to 0..180. compare tests the value against the threshold with <=.
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {


    /**
     * Constructor method. Do not call this method directly.
     */
    public AudioDataMapper_mono (
        String theOID,
        ThresholdStatusProperty theThresholdStatus,
        int index,
        URINode theURI,
        ThresholdStatusData theStatus,
        StatusRegistry theStatusRegistry,
        TimeBasedDebouncer debouncer
    ) throws DataException {
        super (
            theOID, 
            theThresholdStatus, 
            index,
            theURI, 
            theStatus, 
            theStatusRegistry, 
            debouncer
        );
    }


    /**
     * Maps given encoded/binary byte buffer into decoded properties in a suitable implementation <code>Data</code>
     * class.
     */
    public void map (
        final ByteBuffer aReadBuffer,
        final long timestamp
    ) throws DataException {
        // Acquire value and clip at [0,180] range inclusive
        maskedValue = (
            Math.max (0, Math.min (
                180, 
                    (
                        aReadBuffer.getShort (inputIndex) >>> firstBitIndex & (int) shiftedMask
                    )
                )
            )
        );

        /*
         * INFO: Filter/debounce new value via embedded filter
         *
         * Debounce result will be one of two key values: either 10 (true) or 30 (false) depending
         * after filtering out changing/unstable inputs over the designated interval
         */
        int key = debounce (maskedValue, timestamp);
        // Only keys 10 and 30 change the status. Any other key throws before statusData is
        // touched.
        switch (key) {
            case 10:
                statusData.updateState (StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState (StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException ("Programming error: Unknown state key value: " + key);
        }
    }


    /**
     * The test is inclusive: with threshold 20, a value of 20 passes and 21 fails.
     */
    protected boolean compare (int value) {
        return value <= thresholdStatus.getThreshold ();
    }

}
