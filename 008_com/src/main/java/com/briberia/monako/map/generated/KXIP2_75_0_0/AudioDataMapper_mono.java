/*
 * Derives a two-state status from a bit field of one input byte. map extracts and clamps the
 * field, the inherited debounce turns it into a key, and that key selects normal or error on the
 * status data. compare reports a reading at or above the model threshold.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_mono extends  ThresholdStatusMapper{
	
	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int index,  URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)throws DataException{
		super(theOID, theThresholdStatus, index,  theURI, theStatus, theStatusRegistry, debouncer);
	}

    /**
     * With a threshold of 100, a value of 100 is true and 99 is false.
     */
    protected boolean compare(int value) {
		return value >= thresholdStatus.getThreshold();
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
    	// Computes (byte >>> firstBitIndex) & shiftedMask on the sign-extended byte; for example,
    	// byte 0xF4 with firstBitIndex 2 and mask 0x3F gives 61.
    	maskedValue = (aReadBuffer.get(inputIndex) >>> firstBitIndex & (int) shiftedMask);
		maskedValue = Math.max(0, Math.min(255, maskedValue));
    	final int key = debounce(maskedValue, timestamp);
    	// Only keys 10 and 30 are accepted; any other key from debounce throws
    	// IllegalStateException.
    	switch (key){
    	case 10 : statusData.updateState(StatusState.LEVEL_NORMAL, timestamp); break;
	case 30 : statusData.updateState(StatusState.LEVEL_ERROR, timestamp); break;
    	default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
    	}
    }
 }
