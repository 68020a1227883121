package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 * Threshold-based property mapping for thresholdStatusProperty 'outofphase'
 */
public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {

    /**
     * @param theOID  the unique identifier for this mapper
     * @param theThresholdStatus the model property representing the ThresholdStatusProperty being created
     * @param aIndex  the starting aIndex of the sequence of bytes that defines this
     *                property; e.g. [aIndex, aIndex+1, ... , aIndex+bytes]
     * @param theURI
     * @param theStatus  The object that represents the status of the ThresholdStatusProperty
     * @param theStatusRegistry
     * @param debouncer
     * @throws DataException
     */
    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int aIndex, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer ) throws DataException {
        super(theOID, theThresholdStatus, aIndex, theURI, theStatus, theStatusRegistry, debouncer );

    }

    /**
     * Perform the mapping from the buffered data to the ThresholdStatusProperty
     *
     * @param aReadBuffer the data to map
     * @param timestamp   the current timestamp
     * @throws DataException
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Extraction is the same as for mono: sign-extended byte, shift, then mask.
        int raw = (aReadBuffer.get( inputIndex) >>> firstBitIndex) &  (int)(shiftedMask);
        // This clamp keeps maskedValue within 0..255 whatever the mask width.
        maskedValue = Math.max(0, Math.min(255, raw));

        // Only the keys 10 and 30 are handled; any other debounced key throws
        // IllegalStateException.
        int key = debounce(maskedValue, timestamp);
        switch( key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default :
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }


    /**
     * Compares a value to the threshold
     *
     * @param value the 8-bit value
     * @return true when the value is considered a lower value than the threshold level; false otherwise.
     */
    protected boolean compare(final int value) {
        // Strictly lower, unlike mono: with a threshold of 64, 63 matches but 64 does not.
        return value < thresholdStatus.getThreshold();
    }
}
