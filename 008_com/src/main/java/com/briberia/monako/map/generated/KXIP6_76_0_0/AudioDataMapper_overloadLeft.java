/*
 * Decodes a left-channel level byte from the read buffer, debounces it, and sets the status to
 * LEVEL_NORMAL or LEVEL_ERROR from the debounced key. compare tests each value against a threshold
 * that is first shifted by the unit and, for analog signals, by the parent's left zero reference.
 * It flags overload when the value is at or above that threshold.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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
 * Overridden compare() method to support different units
 */
public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper
{

	public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The unsigned byte is halved rounding up, then negated and floored at -63, so the result
		// lies between -63 and 0: byte 11 gives -(5 + 1) = -6, and byte 200 gives -100, which
		// becomes -63.
		maskedValue = (byte)Math.max(-63,-(((aReadBuffer.get(inputIndex) & 0xff) >>> 1) + ((aReadBuffer.get(inputIndex) & 0xff) & 0x1)));
		final int key = debounce(maskedValue, timestamp);

		switch (key)
		{
			case 10:
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			case 30:
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			// debounce is expected to yield only 10 or 30; any other key throws rather than
			// leaving the state as it was.
			default:
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}

	protected boolean compare(final int value) {
		final AudioData audioData = (AudioData)parentData;

		int threshold = thresholdStatus.getThreshold();
		final String unit = thresholdStatus.getUnit();

		// Convert reference to dBFS if possible
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					threshold += audioData.getZeroVuDBFS();
				}
				// else dBu!
			}
			else {
				if (unit.equals("dB")) {
					// For analog dB thresholds, the left zero reference is subtracted and the zero
					// VU in dBu is added.
					threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefLeft();
				}
			}
		}
		// The value is at most 0, so a threshold above 0 can never be reached.
		return value >= threshold;
	}

}
