/*
 * Derives an out-of-phase status from a bit field in the read buffer, clamped to 0..180. The base
 * class's debounce key then moves the status data between normal and error. compare accepts only
 * values strictly above the configured threshold.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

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
	
	public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException  {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Isolates the field by shifting the byte at inputIndex right by firstBitIndex and masking
		// with shiftedMask. The mask trims the sign extension a negative byte brings in.
		maskedValue = ((int)(aReadBuffer.get(inputIndex) >>> firstBitIndex)  ) &(int)shiftedMask ;
maskedValue = java.lang.Math.max(0,java.lang.Math.min(180, maskedValue));
// Only keys 10 (normal) and 30 (error) are handled; any other key from debounce throws
// IllegalStateException.
int key = debounce(maskedValue, timestamp);
switch (key) {
	case 10:
		statusData.updateState(StatusState.LEVEL_NORMAL,timestamp);
		break;
	case 30:
		statusData.updateState(StatusState.LEVEL_ERROR,timestamp);
		break;
	default:
		throw new IllegalStateException("Programming error: Unknown state key value: " + key);
}
}
/**
 * The test is strict, unlike the mono mapper: with threshold 90, a value of 90 gives false and 91
 * gives true.
 */
protected boolean compare(int value) {
	return value > thresholdStatus.getThreshold();
}
}
