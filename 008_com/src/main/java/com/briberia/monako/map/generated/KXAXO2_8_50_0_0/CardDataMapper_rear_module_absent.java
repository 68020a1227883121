package com.briberia.monako.map.generated.KXAXO2_8_50_0_0;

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
 * The data mapper class CardDataMapper_rear_module_absent.
 */
public final class CardDataMapper_rear_module_absent extends ThresholdStatusMapper {
    /** 
     * Constructor for this class or subclasses
     * 
     * @param theOID 
     * @param theThresholdStatus
     * @param index
     * @param theURI
     * @param theStatus
     * @throws DataException 
     */
    public CardDataMapper_rear_module_absent(
        String theOID,
        ThresholdStatusProperty theThresholdStatus, 
        final int index, 
        URINode theURI,
        ThresholdStatusData theStatus, 
        StatusRegistry theStatusRegistry,
        TimeBasedDebouncer debouncer
    ) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus,
            theStatusRegistry, debouncer );
    }

    /**
     * Method that maps the data from read buffer to instance members.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException {
        // Use the inputIndex and 1st bit index to move to the indexed bits in the input value.
        int read = (aReadBuffer.get(
        		inputIndex) >>> firstBitIndex) & (int)shiftedMask;
        // Clamp the value to the allowed range
        maskedValue = Math.max(0, (Math.min(7, read)));
        
        // maskedValue is within 0..7 here because of the clamp above. The debouncer turns it into
        // a state key.
        int key = debounce(maskedValue, timestamp);

        // Only keys 10 and 30 are handled. Any other key throws IllegalStateException, so a new
        // key from the debouncer needs its own case here.
        switch( key ){
        case 10 :
            this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
    		break;
        case 30 :
            this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;
        default :
            throw new IllegalStateException("Programming error: Unknown state" +
            		" key value: " + key);
        }
    }
    
    /**
     * Compare the read value to the "threshold" value implemented in this class
     * 
	 * @see com.briberia.monako.map.basic.ThresholdStatusMapper#compare(int)
	 */
	protected boolean compare(int value) {
		// The comparison is inclusive. With a threshold of 1, a read of 1 gives true and a read of
		// 0 gives false.
		return (value >= thresholdStatus.getThreshold());
	}
}
