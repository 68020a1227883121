/*
 * Derives the threshold alarm state from a bit field of a 16-bit word in the read buffer. The
 * extracted field and the timestamp go through the inherited debounce, whose key picks the normal
 * or error level written to the status data. compare checks a value against the model's threshold.
 */
package com.briberia.monako.map.generated.STBP_2_51_0_0;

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
 * ThresholdStatus Entity Mapper for tempR_alarm. 
 */
public final class EmptyProbingDataMapper_tempR_alarm extends ThresholdStatusMapper {
	
	public EmptyProbingDataMapper_tempR_alarm(String theOID,
			ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
			ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
			TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
				// The short is widened with sign extension, then shifted and masked. For example,
				// 0x0030 with firstBitIndex 4 and shiftedMask 0x3 yields 0x3, that is 3.
				int raw = (aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
		maskedValue = Math.max(Integer.MIN_VALUE,
				Math.min(Integer.MAX_VALUE, (int) raw));
		
		int key = debounce(maskedValue, timestamp);
		switch (key) {
    	case 10:
    		statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
    		break;
    	case 30:
    		statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
    		break;	
			// Keys other than 10 and 30 throw IllegalStateException and leave the status
			// unchanged.
			default:
				throw new IllegalStateException("Programming error: "
						+ "Unknown state key value: " + key);
		}
		
	}

	protected boolean compare(int value) {
        // The comparison is inclusive: with threshold 25, values 25 and above return true.
        return value >= thresholdStatus.getThreshold();
    }

}
