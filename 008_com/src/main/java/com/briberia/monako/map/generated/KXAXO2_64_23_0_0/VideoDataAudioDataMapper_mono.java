package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * Mapper that updates the mono status of the audio entity
 *
 * @generated
 */
public final class VideoDataAudioDataMapper_mono extends ThresholdStatusMapper {

    public VideoDataAudioDataMapper_mono(String theOID,
            ThresholdStatusProperty theThresholdStatus,
            int index,
            URINode theURI,
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    /**
     * Set the status from the value read, clamped to 0..180
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int value = aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int) shiftedMask;
        maskedValue = Math.max(0, Math.min(180, value));
        int key = debounce(maskedValue, timestamp);
        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }

    }

    protected boolean compare(int value) {
        return (value <= thresholdStatus.getThreshold());
    }

}
