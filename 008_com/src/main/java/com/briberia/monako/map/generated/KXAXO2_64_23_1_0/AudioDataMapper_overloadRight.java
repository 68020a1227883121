package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Custom build version of the data mapper for oid="64.23.1.0".
 */
public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper {

	///////////////////////////////////////////////////////////////////////////////
	// constructors
	///////////////////////////////////////////////////////////////////////////////

	public AudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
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
		maskedValue = Math.max(0, Math.min(126, mvalue));

		// Apply scale transformation
		maskedValue = (-(maskedValue / 2));

		// Debounce the state
		int key = debounce(maskedValue, timestamp);

		// Before debouncing, the clamped 0 to 126 value was halved toward zero and negated, giving
		// 0 down to -63: 126 gives -63, 125 gives -62, and 1 gives 0.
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

		// Get parent data
		AudioData audioData = (AudioData) parentData;

		// Zero references and calibrations come from the parent AudioData as it stands at call
		// time. The cast throws if parentData is not an AudioData.
		int threshold = thresholdStatus.getThreshold();

		// Without a unit, or in dBFS, the threshold value is used as is
		String unit = thresholdStatus.getUnit();
		// Unit names match case-sensitively. An unknown unit, or dBU on a digital input, also
		// leaves the threshold unchanged.
		if (unit != null && !unit.equals("dBFS")) {

			if (audioData.isDigital()) {

				if (unit.equals("dB")) {
					threshold += audioData.getZeroVuDBFS();
				}
			}
			else {

				if (unit.equals("dB")) {
					// Uses the right channel's zero reference. Example: a threshold of -10 dB with
					// zeroRefRight 6 and zeroVuDBU 4 gives -10 - 6 + 4 = -12.
					threshold = (threshold - audioData.getZeroRefRight()) + audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefRight();
				}

			}
		}

		// A value equal to the adjusted threshold counts, so -12 matches the example threshold of
		// -12.
		return value >= threshold;
	}

}
