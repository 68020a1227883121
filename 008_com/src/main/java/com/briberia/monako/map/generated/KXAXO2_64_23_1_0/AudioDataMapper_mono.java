/*
 * Turns a bit field of one input byte into a debounced normal or error status for a threshold
 * property. map extracts the field from the byte at inputIndex, clamps it to 0..180, stores it in
 * the inherited maskedValue, and passes it with the timestamp to the inherited debounce. The key
 * that debounce returns selects the state written to statusData. compare reports whether a value
 * is at or below the configured threshold.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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
 * Custom build version of the data mapper for oid="64.23.1.0".
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {

	///////////////////////////////////////////////////////////////////////////////
	// constructors
	///////////////////////////////////////////////////////////////////////////////

	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);

	}

	///////////////////////////////////////////////////////////////////////////////
	// implementation methods
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Performs low-level mapping of the entity data
	 * 
	 * @param aReadBuffer
	 *            the buffer to read from
	 * @param timestamp
	 *            the timestamp
	 * @throws DataException
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// Compute data fields
		int mvalue = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;

		// Apply limitation
		maskedValue = Math.max(0, Math.min(180, mvalue));

		// Debounce the state
		int key = debounce(maskedValue, timestamp);

		// Key 10 sets LEVEL_NORMAL and key 30 sets LEVEL_ERROR, each stamped with the call's
		// timestamp. Any other key throws IllegalStateException and leaves statusData unchanged
		// for this call.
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

	protected boolean compare(int value) {
		// The bound is inclusive: with a threshold of 10, a value of 10 gives true and 11 gives
		// false.
		return value <= thresholdStatus.getThreshold();
	}

}
