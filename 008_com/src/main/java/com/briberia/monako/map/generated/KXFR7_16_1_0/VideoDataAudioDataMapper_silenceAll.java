/*
 * Turns the getMaxPeakValue reading for argument 0 of the parent AudioData into a threshold status
 * that flags silence. map negates and clamps the reading and passes it to setData, or calls reset
 * on invalidValue. compare shifts the threshold by unit and source type, then tests for a value at
 * or below it.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * OID Mapper for ThresholdStatusProperty silenceAll.
 * 
 */
public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper
{
	private int key;

	public VideoDataAudioDataMapper_silenceAll(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Reads getMaxPeakValue rather than a single channel's peak, so no channel location is
		// given.
		key = ((AudioData)data.getParent()).getMaxPeakValue(0);
		if (key != invalidValue) {
			// negate the peak reading and clamp it at -63
			key = (byte) Math.max(-63, -key);
			// Example: a reading of 70 becomes -70, raised to -63, the floor of the mapped range.
			setData(key, timestamp);
		} else {
			reset(timestamp);
		}
	}

	protected boolean compare(int value) {
		AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					threshold += audioData.getZeroVuDBFS();
				}
			} else {
				// Analog sources use the right-channel zero reference here: threshold -40, right
				// reference 2 and zero VU 4 give -38 for dB and -42 for dBU.
				if (unit.equals("dB")) {
					threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				} else if (unit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefRight();
				}
			}
		}
		// True at or below the adjusted threshold, so a clamped -63 meets any adjusted threshold
		// of -63 or higher.
		return value <= threshold;
	}
}
