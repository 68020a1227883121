/*
 * Turns a bit field of one byte in the read buffer into a two-state status: map extracts the
 * field, passes it to the inherited debounce, and turns the returned key into a normal or error
 * state on the status data, while compare reports whether a value lies strictly below the
 * configured threshold.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public CardDataMapper_support3G(String theOID, ThresholdStatusProperty theThresholdStatus,  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int key;
        // The byte is sign-extended to int before the unsigned shift, so the mask decides which
        // bits survive; e.g. byte 12, firstBitIndex 2, mask 3 gives 12 >>> 2 = 3, then 3 & 3 = 3.
        int raw = (aReadBuffer.get(this.inputIndex) >>> this.firstBitIndex) & (int)this.shiftedMask;
        
        // The bounds span the whole int range, so the value is stored unchanged.
        this.maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, raw));
        
        
        key = debounce(this.maskedValue, timestamp);
        switch (key) {
            case 10: this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp); break;
            case 30: this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp); break;
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }    // switch
    }

    protected boolean compare(int value) {
        // With threshold 1, value 0 gives true and value 1 gives false.
        return (value < this.thresholdStatus.getThreshold() ? true : false);
    }

}
