/*
 * Turns one 16-bit field of the read buffer into a two-level status. The raw value is read as an
 * unsigned short, scaled by 10/1024 and passed to the debouncer from ThresholdStatusMapper. The
 * key that comes back sets the shared status data to normal or error at the given timestamp.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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
        String theOID,
        ThresholdStatusProperty theThresholdStatus,
        int index,
        URINode theURI,
        ThresholdStatusData theStatus,
        StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(
            theOID,
            theThresholdStatus,
            index,
            theURI,
            theStatus, 
            theStatusRegistry, 
            debouncer);
    }

    public void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        // The mask keeps the short unsigned, and the int cast truncates the result. For example,
        // raw 2048 gives 20, and raw 0xFFFF gives 65535 * 10 / 1024 ≈ 639.99, so 639.
        maskedValue = (short) (int) ((aReadBuffer.getShort(inputIndex) & 0x0000ffff) * 10.0 / 1024.0);
        int key = debounce(maskedValue,timestamp);

        // 10: below threshold, 30: threshold reached
        switch (key) {
        case 10: statusData.updateState(StatusState.LEVEL_NORMAL,timestamp); break;
        case 30: statusData.updateState(StatusState.LEVEL_ERROR,timestamp); break;
        default:
            throw new IllegalStateException("Programming error: Unknown state key value: "+key);
        }
    }

    protected boolean compare(int value) {
        // The test is inclusive, so a value equal to the threshold counts as reached.
        return value >= thresholdStatus.getThreshold();
    }
}
