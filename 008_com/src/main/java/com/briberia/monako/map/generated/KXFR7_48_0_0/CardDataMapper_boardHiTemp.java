package com.briberia.monako.map.generated.KXFR7_48_0_0;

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
 * Turns one bit field of a 16-bit word into a normal or error level.
 */
public final class CardDataMapper_boardHiTemp extends ThresholdStatusMapper
{
	public CardDataMapper_boardHiTemp( String theOID,
			ThresholdStatusProperty theThresholdStatus, int index,
			URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry,
			TimeBasedDebouncer debouncer	) throws DataException	{
		super( theOID, theThresholdStatus, index, theURI, theStatus,
				theStatusRegistry, debouncer);
	}

	/**
	 * Needs bytes inputIndex and inputIndex+1 in the buffer. With firstBitIndex 4 and a mask of
	 * 0xFF, word 0x0A50 gives 0xA5 = 165, which is clamped to 127.
	 */
	public void map( ByteBuffer aReadBuffer,
					 long timestamp		) throws DataException
	{
		// extract the value 
		int raw = (aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & (int)shiftedMask;
		
		// validate: should not happen
		// clamp to a range of 128 (0 - 127)
		maskedValue = Math.max(0, Math.min(127, raw));
		
		// apply debounce filter to increase stability
		int key = debounce(maskedValue, timestamp );
		
		// update status data entity
		switch(key) {
		// Only keys 10 and 30 are handled. Any other key throws an unchecked exception, not
		// DataException.
		case 10:
			statusData.updateState( StatusState.LEVEL_NORMAL, timestamp );
			break;
		case 30:
			statusData.updateState( StatusState.LEVEL_ERROR, timestamp );
			break;
		default:
			throw new IllegalStateException( "Programming error: "
					+ "Unknown state key value: " + key );
		}
	}

	/** 
	 * Compares the value against the threshold.
	 * @param value Value to be checked against the threshold.
	 * @return true iff value exceeds the threshold.
	 */
	protected boolean compare( int value )
	{
		return ( value > thresholdStatus.getThreshold() );
	}
	

}
