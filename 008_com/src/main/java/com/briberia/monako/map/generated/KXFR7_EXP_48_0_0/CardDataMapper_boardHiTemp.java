package com.briberia.monako.map.generated.KXFR7_EXP_48_0_0;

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
 * Maps the <b>boardHiTemp</b> threshold status from a read buffer according to its
 * {@link com.briberia.monako.sam.ThresholdStatusProperty} configuration.
 */
public final class CardDataMapper_boardHiTemp extends ThresholdStatusMapper 
{
	public CardDataMapper_boardHiTemp(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
	                                  URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException		                           
	{
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);                                                                 
	}
	
    /**
     * Extracts the masked value, debounces it and updates the status state accordingly.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // The shift (>>>) binds tighter than &, so the value is shifted first and then masked.
        // getShort sign-extends, so a negative short brings in high bits that only the mask
        // removes. Example: 0x0340 >>> 4 = 0x34, & 0x3F = 52. The read needs inputIndex+2 <=
        // limit.
        final int value = aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int)shiftedMask;        
        // clamp the extracted value to the range 0..127
        maskedValue = Math.max(0, Math.min(127, value)); 
        // The debounced key decides the state, not the raw value.
        final int key = debounce(maskedValue, timestamp);
                
        // Only keys 10 and 30 are accepted. Any other key throws.
        switch(key)
        {
        case (10):
        	statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
        	break;
        case (30):
        	statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
        	break;
        default: 
            throw new IllegalStateException("Programming error: Unknown state key value: "+key);
        }	
    }    
    
    /**
     * Returns whether the value is greater than the configured threshold.
     * 
     * @param value The value to compare.
     */
    protected boolean compare(final int value) 
    {       
        // The comparison is strict, so a value equal to the threshold does not count as above it.
        return value > this.thresholdStatus.getThreshold();
    }        
}
