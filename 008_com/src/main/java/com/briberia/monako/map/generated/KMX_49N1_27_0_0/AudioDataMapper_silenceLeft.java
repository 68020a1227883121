package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * Maps a thresholded audio level to a {@link ThresholdStatusData} instance.
 *
 */
public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper {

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
    public AudioDataMapper_silenceLeft(final String theOID, final ThresholdStatusProperty theThresholdStatus, int index, final URINode theURI,
        final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        int raw = aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int) shiftedMask;
        // The value is clamped to 0 to 126, then halved and negated, giving 0 to -63. Integer
        // division truncates, so 45 becomes -22.
        maskedValue = Math.max(0, Math.min(126, raw));

        maskedValue = -(maskedValue / 2);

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
     * parentData must be an AudioData. A null or "dBFS" unit leaves the threshold as is. For
     * digital audio only "dB" is shifted, by zeroVuDBFS. For analog audio, "dB" becomes threshold
     * - zeroRefLeft + zeroVuDBU and "dBU" becomes threshold - zeroRefLeft. For example, -2 dBU
     * with zeroRefLeft 4 gives -6. Any other unit is left unchanged.
     */
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();

        String unit = thresholdStatus.getUnit();
        if ((unit != null) && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) { //NOI18N
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) { //NOI18N
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) { //NOI18N
                    threshold = threshold - audioData.getZeroRefLeft();
                }
            }
        }

        // True at or below the threshold, so a value equal to it matches.
        return value <= threshold;
    }

}
