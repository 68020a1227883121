/*
 * Turns one bit field of a 16-bit word in the read buffer into a two-level status. map extracts
 * the field and clamps it to 0..127 into the inherited maskedValue. It passes that value with the
 * timestamp to the inherited debounce, then sets the shared statusData to normal or error from the
 * returned key. compare tells whether a value lies above the configured threshold.
 */
package com.briberia.monako.map.generated.KXFR4_47_0_0;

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
 * <p>
 * ThresholdStatus data mapper.
 * </p>
 */
public final class CardDataMapper_boardHiTemp extends ThresholdStatusMapper {

    

    

    public CardDataMapper_boardHiTemp(String theOID , ThresholdStatusProperty theThresholdStatus, int index , URINode theURI,
            ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
            super(theOID,theThresholdStatus, index,theURI,theStatus,theStatusRegistry,debouncer);

            

        }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
            int raw;

            
            // The shift runs before the mask (>>> binds tighter than &), so the field's lowest bit
            // lands at bit 0; e.g. word 0x0A40 with firstBitIndex 6 and mask 0x7F gives 41.
            raw = (aReadBuffer.getShort(inputIndex)>>>firstBitIndex&(int)shiftedMask);

        // Translate to legal value range
        maskedValue = Math.max( 0, Math.min( 127, raw ));
        
        // The debounced key decides the reported state; 10 and 30 are the only keys the switch
        // accepts.
        final int key = debounce(maskedValue, timestamp);

        // Set status according to value
        switch (key) {	
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            // Any other key ends map with an unchecked exception before statusData is touched.
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
	
        	
    }

    /**
     * Strictly above the threshold: with threshold 80, value 81 gives true and 80 gives false.
     */
    protected boolean compare(int value) {
        // <range.max>127</range.max>
        return (value > thresholdStatus.getThreshold());
    }
}
