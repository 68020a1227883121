/*
 * Turns the parent AudioData's maximum peak into a negated level, floored at -63, and passes it to
 * the inherited setData, which tests it through compare. compare first moves the threshold into
 * the value's scale using its unit and the parent's digital or analog reference levels. It then
 * reports silence when the value is at or below that threshold.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated code.
 */
public final class AudioDataMapper_overallSilence extends DataDrivenThresholdStatusPropertyMapper
{
	/**
	 * Holds the level computed by map; only map writes it.
	 */
	private int key;

	public AudioDataMapper_overallSilence(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData)data.getParent()).getMaxPeakValue();
		// Negating makes a louder peak a lower value, and the floor bounds the range: a peak of 20
		// gives -20, and a peak of 80 gives -80, which is raised to -63.
		key = (byte)Math.max(-63, -key);
		setData(key, timestamp);
	}

	protected boolean compare(final int value) {
		final AudioData audioData = (AudioData)parentData;

		int threshold = thresholdStatus.getThreshold();
		final String unit = thresholdStatus.getUnit();

		// Convert reference to dBFS if possible
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					// A digital dB threshold is made relative to full scale, so -40 with a zero VU
					// of -18 dBFS becomes -58; other units stay unchanged.
					threshold += audioData.getZeroVuDBFS();
				}
				// else dBu!
			}
			else {
				if (unit.equals("dB")) {
					// Analog thresholds here use the right zero reference.
					threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefRight();
				}
			}
		}

		return value <= threshold; // negative threshold values!!!
	}

}
