/*
 * Derives a threshold status from one bit field of a buffer byte. map extracts the field, passes
 * it unscaled to the inherited debounce, and updates the status data to error or normal from the
 * returned key. compare tests a value against the configured threshold with a strict less-than and
 * no unit conversion.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class CardDataMapper_support3G extends ThresholdStatusMapper {

    public CardDataMapper_support3G(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
                       ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The byte is sign-extended when widened to int; shiftedMask decides which bits remain
        // after the unsigned shift.
        int raw = ((aReadBuffer.get(inputIndex) >>> (firstBitIndex)) & (int) shiftedMask);

        // The bounds are the full int range, so maskedValue ends up equal to raw.
        maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, raw));

        

        
        // Only keys 30 and 10 are mapped to states; any other key throws IllegalStateException.
        int key = debounce(maskedValue, timestamp);
        switch (key) {
        case 30:
            statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;
            
        case 10:
            statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
            break;

        default:
            throw new IllegalStateException("Programming error: Unknown state key value: " + key);    
        }
    }

    protected boolean compare(int value) {
        // Strict comparison: with a threshold of 1, a value of 0 is below it and a value of 1 is
        // not.
        return value < thresholdStatus.getThreshold();
    }
}
