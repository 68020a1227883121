/*
 * Derives a right-channel level from a bit field of the input byte, clamps it, halves it, negates
 * it and debounces it, then records a normal or error state. compare first converts the configured
 * threshold onto the same scale, using the zero reference and calibration values that
 * AudioDataMapper.map stores on AudioData. parentData must be an AudioData, or the cast throws
 * ClassCastException.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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

public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper {

	public AudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		this.maskedValue = (aReadBuffer.get(this.inputIndex)) >>> this.firstBitIndex & (int) this.shiftedMask;
		// Clamping to 0..126 and then halving with truncation gives 0 down to -63: raw 126 gives
		// -63, raw 7 gives -3, and raw 255 is clamped and gives -63.
		this.maskedValue = Math.max(0, Math.min(126, this.maskedValue));
		this.maskedValue = -(this.maskedValue / 2);
		final int key = debounce(maskedValue, timestamp);
		// Keys other than 10 and 30 throw IllegalStateException instead of updating the state.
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

	@Override
	protected boolean compare(int value) {
		AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// A null unit or dBFS leaves the threshold as configured. For digital audio, only dB is
		// shifted by zeroVuDBFS. For analog audio with unit dB, a threshold of -10, zeroRefRight 6
		// and zeroVuDBU 4 gives -10 - 6 + 4 = -12; with unit dBU the same data gives -16.
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					threshold += audioData.getZeroVuDBFS();
				}
			} else {
				if (unit.equals("dB")) {
					threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				} else if (unit.equals("dBU")) {
					threshold -= audioData.getZeroRefRight();
				}
			}
		}
		// The test uses greater than or equal, so a value equal to the adjusted threshold counts.
		return value >= threshold;
	}

}
