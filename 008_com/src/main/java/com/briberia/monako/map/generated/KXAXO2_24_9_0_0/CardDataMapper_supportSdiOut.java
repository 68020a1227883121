package com.briberia.monako.map.generated.KXAXO2_24_9_0_0;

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
 * This is a generated ThresholdStatusMapper derived class mapping the
 * supportSdiOut status of the Card entity.
 */
public final class CardDataMapper_supportSdiOut extends ThresholdStatusMapper {
		
	/**
	 * Create a new mapper for this threshold status property.
	 */
	public CardDataMapper_supportSdiOut(String theOID,ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Read the masked value from the buffer, debounce it and update the status state.
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException{
		// The byte is sign-extended before the unsigned shift, and only shiftedMask limits the
		// result. For example, byte 0x20 with firstBitIndex 5 and shiftedMask 1 gives 1.
		int read = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
		// The clamp bounds are the whole int range, so maskedValue always equals read.
		this.maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, read));
		int key = debounce(this.maskedValue,timestamp);
		// Only keys 10 and 30 are handled; any other key throws IllegalStateException.
		switch(key) {
			case 10: // no alarm
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;

			case 30: // raise the alarm
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
				
			default:
				// None should occur...
				throw new IllegalStateException("Programming error: Unknown state key value: "+key);
		}
	}

	/**
	 * Compare the current read value of the data source with the threshold value defined for this property.
	 * @param value the current read value
	 * @return true if the value is below the threshold
	 */
	protected boolean compare(int value) {
		// Strict: with threshold 1, a value of 0 compares true and a value of 1 compares false.
		return (value < thresholdStatus.getThreshold());
	}
	
}
