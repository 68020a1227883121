/*
 * Turns the center-channel peak reading of the parent AudioData into a threshold status that flags
 * silence. Each map call negates and clamps the reading and passes it to setData, or calls reset
 * when it equals invalidValue. compare shifts the configured threshold by unit and source type,
 * then tests for a value at or below it.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * OID Mapper for ThresholdStatusProperty silenceCenter.
 * 
 */
public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper
{
	private int key;

	public VideoDataAudioDataMapper_silenceCenter(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * The buffer is not read; the reading comes from the parent of the inherited data field, first
	 * argument 0.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.CENTER);
		if (key != invalidValue) {
			// negate the peak reading and clamp it at -63
			key = (byte) Math.max(-63, -key);
			setData(key, timestamp);
		} else {
			reset(timestamp);
		}
	}

	protected boolean compare(int value) {
		AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// A null unit, dBFS or an unmatched unit keeps the threshold as configured; digital
		// sources shift only for dB.
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					threshold += audioData.getZeroVuDBFS();
				}
			} else {
				if (unit.equals("dB")) {
					// Analog sources use the right-channel zero reference: threshold -40,
					// reference 2 and zero VU 4 give -38 for dB, -42 for dBU.
					threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				} else if (unit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefRight();
				}
			}
		}
		// True at or below the adjusted threshold, so equality counts as silence.
		return value <= threshold;
	}
}
