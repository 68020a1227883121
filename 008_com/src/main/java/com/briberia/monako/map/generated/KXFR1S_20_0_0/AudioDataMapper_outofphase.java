/*
 * Turns one bit field of the read buffer into a normal or error status for an out-of-phase
 * threshold. map() extracts the field and clamps it to 0 to 180. It then debounces the value and
 * turns the returned key into a state update on statusData. compare() reports whether a value lies
 * strictly above the configured threshold.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {
        
    // no sub-mappers 

    public AudioDataMapper_outofphase(String theOID,ThresholdStatusProperty theThresholdStatus,int index,URINode theURI,ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID,theThresholdStatus,index,theURI,theStatus,theStatusRegistry,debouncer);
        
        
    }
    
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // inputIndex, firstBitIndex and shiftedMask come from the superclass. The byte at
        // inputIndex is shifted right by firstBitIndex and then masked to isolate the field.
        int raw = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int)shiftedMask;
        // The clamp to 0 to 180 is stored in the superclass field maskedValue before debouncing.
        maskedValue = Math.max(0,Math.min(180,raw));

        // debounce and get the state key value
        int key = debounce(maskedValue,timestamp);
        // Only keys 10 and 30 are handled. Any other key returned by debounce throws
        // IllegalStateException rather than leaving the status unchanged.
        switch (key) {
        
            case 10:            
                statusData.updateState(StatusState.LEVEL_NORMAL,timestamp);
                break;            
                
            case 30:            
                statusData.updateState(StatusState.LEVEL_ERROR,timestamp);
                break;
                
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: "+key);                
                
        }
        
    }
    
    protected boolean compare(int value) {
    	
    	// The test is strict: with threshold 90, a value of 90 returns false and only 91 or more
    	// returns true.
    	return ( value > thresholdStatus.getThreshold() );
    
    }

    
}
