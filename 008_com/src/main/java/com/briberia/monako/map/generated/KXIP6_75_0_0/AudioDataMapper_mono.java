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
 * Threshold-based property mapping for thresholdStatusProperty 'mono'
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {

    /**
     * Map the property
     *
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
    public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int aIndex, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer ) throws DataException {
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
        // The byte is sign-extended before the shift, and the mask is what removes the extended
        // bits. For example 0xB4 with firstBitIndex 2 and mask 3 gives 1.
        int raw = (aReadBuffer.get(inputIndex) >>> firstBitIndex) &  (int)(shiftedMask);
        // This clamp bounds the value to 0..255 when the mask is wider than 8 bits.
        maskedValue = Math.max(0, Math.min(255, raw));

        // After debouncing, only 10 (normal) and 30 (error) are accepted; any other key throws.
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
     * @return true when the value is considered a higher value than the threshold level; or when
     * the value is considered the same as the threshold value; false otherwise.
     */
    protected boolean compare(final int value) {
        // The test is inclusive: with a threshold of 100, both 100 and 150 match but 99 does not.
        return value >= thresholdStatus.getThreshold();
    }
}
