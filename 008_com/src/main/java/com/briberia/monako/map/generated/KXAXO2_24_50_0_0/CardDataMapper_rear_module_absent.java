package com.briberia.monako.map.generated.KXAXO2_24_50_0_0;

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
 * rear_module_absent status of the Card entity.
 */
public final class CardDataMapper_rear_module_absent extends ThresholdStatusMapper {
		
	/**
	 * Create a new mapper for this threshold status property.
	 */
	public CardDataMapper_rear_module_absent(String theOID,ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Read the masked value from the buffer, debounce it and update the status state.
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException{
		// The signed byte is sign-extended to int before the unsigned shift, so only shiftedMask
		// limits the result. For example, byte 0x0C with firstBitIndex 2 and shiftedMask 3 gives
		// 3.
		int read = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
		// Clamped to 0..7, so a read of 9 is stored as 7.
		this.maskedValue = Math.max(0, Math.min(7, read));
		int key = debounce(this.maskedValue,timestamp);
		// Only keys 10 and 30 are handled. Any other key throws IllegalStateException, so a new
		// debounced state needs its own case.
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
	 * @return true if the value reaches the threshold
	 */
	protected boolean compare(int value) {
		// Inclusive: with threshold 1, a value of 1 raises the alarm.
		return (value >= thresholdStatus.getThreshold());
	}
	
}
