package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * Maps raw data to a ThresholdStatusData data object.
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {
	
	/**
	 * Called by the Monako Framework during the parsing of the Model Specific Information (or SAM model file) to
	 * initiate those generator classes that represent Mappers.
	 */
	public AudioDataMapper_mono(
					String theOID, 
					ThresholdStatusProperty theThresholdStatus, 
					int index, 
					URINode theURI,
					ThresholdStatusData theStatus,
					StatusRegistry theStatusRegistry, 
					TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Perform mapping to property
		maskedValue = (
			Math.max(0,
					Math.min(180, 
						(aReadBuffer.get(inputIndex)  >>> firstBitIndex) & (int) shiftedMask
			))
		);
		
		// Apply debounce to stabilize data 
		final int key = debounce(maskedValue, timestamp);
		
		// Look for status based on key
		switch(key) {
			
			// The hardware has detected good phase conditions
			case 10: {
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			}

			// The hardware has detected bad phase conditions (two-channels mono)
			case 30: {
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			}
			
			// Any other key is unexpected in the ThresholdStatus Mapper context.
			default: {
				// debounce is expected to yield only 10 or 30. Any other key throws instead of
				// being mapped to a state.
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
			}
			
		}
		
	}

	/**
	 * Perform a compare using the control object and a comparator.
	 * 
	 * @param value the value to be checked
	 * @return true if the value is less than or equal to the threshold
	 */
	@Override
	protected boolean compare(int value) {
		// map() clamps the input to 0..180 before debouncing. This returns true at or below the
		// threshold: with threshold 20, a value of 20 is true and 21 is false.
		return (value <= thresholdStatus.getThreshold());
	}
	
}
