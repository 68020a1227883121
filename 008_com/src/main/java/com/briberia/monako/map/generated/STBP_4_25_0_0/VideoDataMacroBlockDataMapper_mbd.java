/*
 * Turns an unsigned 16-bit reading at inputIndex into an error or normal status. map scales the
 * reading into maskedValue and passes it, with the timestamp, to debounce. It then applies the
 * returned state key to statusData. compare tests a value against the property's threshold.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataMacroBlockDataMapper_mbd extends ThresholdStatusMapper {
    public VideoDataMacroBlockDataMapper_mbd(
            final String theOID,
            final ThresholdStatusProperty theThresholdStatus,
            final int index,
            final URINode theURI,
            final ThresholdStatusData theStatus,
            final StatusRegistry theStatusRegistry,
            final TimeBasedDebouncer debouncer)
    throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // Masking with 0xffff reads the word as unsigned before it is scaled by 10/1024: a raw
        // value of 3072 gives 30.0, stored as 30.
        maskedValue = (short) (((aReadBuffer.getShort(inputIndex) & 0xffff) * 10d / (1 << 10) - 0));
        int key = debounce(maskedValue, timestamp);

        // Debounced state keys: 30 is the error state, 10 the normal state.
        switch (key) {
            case 30 : {
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            }
            case 10: {
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            }
            // Any other key stops mapping with an unchecked exception instead of leaving the
            // status unchanged.
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }

    }

    protected boolean compare(final int value) {
        // A value equal to the threshold counts as reaching it: with a threshold of 30, the value
        // 30 returns true and 29 returns false.
        return (value >= thresholdStatus.getThreshold());
    }

}
