/*
 * Turns the Ls peak level of the parent AudioData entity into a threshold status value and reports
 * when it sinks to or below the silence threshold. map negates the parent's index-0 peak and
 * clamps it at -63 before setData, and calls reset instead when the peak equals invalidValue.
 * compare rescales the threshold by the zero VU levels and, for an analog parent, the left zero
 * reference, picking the adjustment from the threshold's unit, and then tests value <= threshold.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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

public final class AudioDataMapper_silenceLeftS extends DataDrivenThresholdStatusPropertyMapper {

	// Reusable local variables
	private int key;

	/**
	 * Constructor
	 * 
	 * @throws DataException
	 */
	public AudioDataMapper_silenceLeftS(final String theOID,
			final ThresholdStatusProperty theStatusProperty, final int theIndex,
			final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry,
			final TimeBasedDebouncer debouncer)
			throws DataException {
		super(
				theOID,
				theStatusProperty,
				theIndex,
				theURI,
				theStatus,
				theStatusRegistry, debouncer);
	}

	public void map(final ByteBuffer aReadBuffer, final long timestamp)
			throws DataException {

		key = ((AudioData) data.getParent())
				.getPeakValue(0,
						AudioChannelSpaceLocation.Ls);

		if (key != invalidValue) {
			// Negate the peak value and clamp it at -63
			key = (byte) Math.max(-63, -key);
			setData(key, timestamp);
		}
		else {
			reset(timestamp);
		}
	}

	protected boolean compare(final int value) {
		AudioData ad = (AudioData) parentData;
		// Bring the threshold into the measured value's unit before comparing
		int comparison = this.thresholdStatus.getThreshold();
		String unit = this.thresholdStatus
				.getUnit();
		// A null or dBFS unit skips all conversion, so the threshold is compared as stored.
		if ((unit != null) && !unit.equals("dBFS")) {
			boolean digital = ad.isDigital();
			if (digital) {
				if (unit.equals("dB")) {
					comparison += ad.getZeroVuDBFS();
				}
			}
			else {
				if (unit.equals("dB")) {
					comparison = comparison - ad.getZeroRefLeft()
							+ ad.getZeroVuDBU();
				}
				else {
					if (unit.equals("dBU")) {
						// Analog dBU example: threshold 0 with a left zero reference of 4 gives
						// -4.
						comparison -= ad.getZeroRefLeft();
					}
				}
			}
		}
		// A value of -10 against a converted threshold of -4 returns true, meaning silence.
		return value <= comparison;

	}
}
