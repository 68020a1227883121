/*
 * Reads the right-channel peak at position 0 from the parent AudioData. When that peak holds a
 * reading, the negated level, floored at -63, goes to setData; an invalid reading calls reset
 * instead. compare converts the threshold into the value's scale from its unit and the parent's
 * digital or right analog reference levels, then reports silence when the value is at or below it.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated code.
 */
public final class AudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper
{
	/**
	 * Level computed by map, written only there.
	 */
	private int key;

	public AudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
		// A peak equal to invalidValue carries no reading, so the status is reset for this
		// timestamp instead of being set.
		if (key!=invalidValue) {
			// A peak of 45 becomes -45, and anything above 63 becomes -63.
			key = (byte)Math.max(-63, -key);
			setData(key, timestamp);
		}
		else {
			reset(timestamp);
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
					// For analog dB: a threshold of -50, a right zero reference of 4 and a zero VU
					// of 4 dBu give -50 - 4 + 4 = -50.
					threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefRight();
				}
			}
		}

		// A level of -55 against a threshold of -50 counts as silence.
		return value <= threshold; // negative threshold values!!!
	}

}
