package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * Maps a thresholded audio value to a {@link ThresholdStatusData} instance.
 *
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {

    /**
     * Creates a new mapper instance.
     *
     * @param theOID
     *            the globally unique identifier for this mapper
     * @param theThresholdStatus
     *            the {@link ThresholdStatusProperty} instance to map from
     * @param index
     *            the index within the array of signals applicable
     * @param theURI
     *            the protocol specific URI root node
     * @param theStatus
     *            the data model being mapped to
     * @param theStatusRegistry
     *            the registry containing all possible states that can be mapped to
     * @param debouncer
     *            the time-based debouncer applied for this mapper
     * @throws DataException
     *             the index was smaller than zero
     */
    public AudioDataMapper_mono(final String theOID, final ThresholdStatusProperty theThresholdStatus, int index, final URINode theURI,
        final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The field is extracted with firstBitIndex and shiftedMask and then clamped to 0 to 180.
        // For example, a raw value of 200 becomes 180.
        int raw = aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int) shiftedMask;
        maskedValue = Math.max(0, Math.min(180, raw));

        // Only keys 10 and 30 are handled. Any other key from debounce throws
        // IllegalStateException.
        int key = debounce(maskedValue, timestamp);

        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key); // NOI18N
        }
    }

    /**
     * True when the value is at or below the threshold. A value equal to the threshold matches.
     */
    protected boolean compare(int value) {
        return value <= thresholdStatus.getThreshold();
    }

}
