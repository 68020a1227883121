package com.briberia.monako.map.generated.KXAXO2_8_9_0_0;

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
 * The data mapper class CardDataMapper_supportSdiOut.
 */
public final class CardDataMapper_supportSdiOut extends ThresholdStatusMapper {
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
    public CardDataMapper_supportSdiOut(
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
        maskedValue = Math.max(Integer.MIN_VALUE, (Math.min(Integer.MAX_VALUE, read)));
        
        // The clamp to the int range leaves read unchanged, so maskedValue is exactly the masked
        // bits of the input byte.
        int key = debounce(maskedValue, timestamp);

        // Key 10 updates to normal and key 30 to error. Any other key throws
        // IllegalStateException, so keys added to the debouncer must be handled here.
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
		// The comparison is strict. With a threshold of 1, a read of 0 gives true and a read of 1
		// gives false.
		return (value < thresholdStatus.getThreshold());
	}
}
