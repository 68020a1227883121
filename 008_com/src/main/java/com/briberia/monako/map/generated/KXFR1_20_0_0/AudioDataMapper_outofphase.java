/*
 * Reads one bit field from the read buffer, clamps it, debounces it through the inherited
 * debounce, and stores LEVEL_NORMAL or LEVEL_ERROR for state keys 10 and 30. It differs from the
 * mono mapper only in compare, which is met strictly above the threshold.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends 
	ThresholdStatusMapper {

	public AudioDataMapper_outofphase(final String theOID, 
			final ThresholdStatusProperty theThresholdStatus, final int index, URINode theURI,
			ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int rawValue = (aReadBuffer.get(this.inputIndex) >>> this.firstBitIndex & ((int)(this.shiftedMask)));
        // Values above 180 are cut to 180, so the threshold test never sees more than 180.
        this.maskedValue = (Math.max(0, Math.min(180, rawValue)));

        int state = debounce(this.maskedValue, timestamp);

        switch (state) {
	    case 10:
	    	this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
	    	break;
	    case 30:
	    	this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
	    	break;
	default:
		// Only keys 10 and 30 are handled; any other key throws.
		throw new IllegalStateException("Programming error: Unknown state key value: "+state);
        }
	}

	protected boolean compare(int value) {
	    // With threshold 90, a value of 90 gives false and 91 gives true.
	    return value > thresholdStatus.getThreshold();
	}
}
