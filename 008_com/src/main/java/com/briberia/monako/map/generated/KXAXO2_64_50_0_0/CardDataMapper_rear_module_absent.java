package com.briberia.monako.map.generated.KXAXO2_64_50_0_0;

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
 * A CardDataMapper_rear_module_absent is a ThresholdStatusMapper specifically created for this
 * DataEntity class and Property, allowing this a faster mapping of data than by
 * using the inherited 'generic' properties from the base class.
 * 
 * You <i>can</i> also use the generic ThresholdStatusMapper in your code, however
 * the methods should be called in the same sequence as used in this class.
*/

public final class CardDataMapper_rear_module_absent extends ThresholdStatusMapper {
    
    /**
     * Creates a new CardDataMapper_rear_module_absent.
     * @param theOID
     * @param theThresholdStatus the threshold status property for which the mapper is optimized.
     * @param index
     * @param theURI
     * @param theStatus
     * @param theStatusRegistry
     * @param debouncer
     * @throws DataException 
     */
    public CardDataMapper_rear_module_absent(String theOID, 
                          ThresholdStatusProperty theThresholdStatus, 
                          int index, 
                          URINode theURI, 
                          ThresholdStatusData theStatus, 
                          StatusRegistry theStatusRegistry, 
                          TimeBasedDebouncer debouncer ) throws DataException {
        super( theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer );
    }
    
    /**
     * Maps the value in the read buffer to the status.
     * @param aReadBuffer The read buffer containing the data.
     * @param timestamp   the timestamp of the data
     * @throws DataException    something went wrong.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {        // first, we extract the value from the buffer....
        // note: this has to be explicitly implemented for each data type!
        int raw = ( (int)aReadBuffer.get(inputIndex) ) >>> firstBitIndex;
        // Shift and mask the value first
        maskedValue = (int)raw & (int)shiftedMask;
        
        // The byte read above is sign-extended, so with its top bit set the shift brings ones into
        // the upper bits, and only shiftedMask removes them. The result is then clamped to 0..7
        // before debouncing, so 9 becomes 7 and a negative value becomes 0.
        maskedValue = Math.max( 0, Math.min( 7, maskedValue ) );
        
        // debounce the value; the returned 'key' tells which state to set
        int key = debounce( maskedValue, timestamp );
        
        // debounce is expected to return only 10 or 30, which set normal and error level. Any
        // other key throws IllegalStateException instead of leaving the state unchanged.
        switch (key) {
            case 10:
                statusData.updateState( StatusState.LEVEL_NORMAL, timestamp);
            break;
            case 30:
                statusData.updateState( StatusState.LEVEL_ERROR, timestamp);
            break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
        
    }
    
    /**
     * A value at or above the threshold matches. With threshold 3, both 3 and 4 match and 2 does
     * not.
     */
    @Override
    protected boolean compare( int value ) {
        return value >= thresholdStatus.getThreshold();
    }
}
