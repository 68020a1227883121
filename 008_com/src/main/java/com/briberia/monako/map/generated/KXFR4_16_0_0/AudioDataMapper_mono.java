/*
 * Turns a bit field of one input byte into a normal or error level for a threshold status. map
 * shifts and masks the byte, clamps the result to 0..180, passes it through the inherited
 * debounce, and maps the returned key to a StatusState. compare is this class's threshold test.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_mono extends ThresholdStatusMapper {

	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		this.maskedValue = (aReadBuffer.get(this.inputIndex)) >>> this.firstBitIndex & (int) this.shiftedMask;
		// A masked value of 200 becomes 180; anything below 0 becomes 0.
		this.maskedValue = Math.max(0, Math.min(180, this.maskedValue));
		final int key = debounce(maskedValue, timestamp);
		// Only keys 10 and 30 are expected; any other key throws IllegalStateException instead of
		// updating the state.
		switch (key) {
			case 10:
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			case 30:
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			default:
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}

	/**
	 * The test is true when the value is at or below the configured threshold, so a value equal to
	 * the threshold counts.
	 */
	@Override
	protected boolean compare(int value) {
		return value <= thresholdStatus.getThreshold();
	}
}
