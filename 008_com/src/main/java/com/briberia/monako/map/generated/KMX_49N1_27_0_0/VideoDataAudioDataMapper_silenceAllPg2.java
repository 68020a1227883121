package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * This mapper class maps data for container audioData.
 * The mapping follows property 'silenceAllPg2'.
 */
public final class VideoDataAudioDataMapper_silenceAllPg2 extends DataDrivenThresholdStatusPropertyMapper {
	/**
	 * Holds the last converted maximum peak passed to setData.
	 */
	private int key;
/**
 * Class constructor.
 *
 * @param theOID
 *     the OID that uniquely identifies the entity on the device
 * @param theStatusProperty
 *     the StatusProperty applicable to mapping data
 * @param index
 *     the index of the corresponding property in the data stream
 * @param theURI
 *     the URI identifying the unique entity on the device
 * @throws DataException
 *     the data exception
 */
 public VideoDataAudioDataMapper_silenceAllPg2(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
 ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
  super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
}

/*
 * (non-Javadoc)
 * @see com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper#map(java.nio.ByteBuffer,
 * long)
 */
 @Override
public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	// Maximum peak for index 1, read from the parent AudioData rather than from aReadBuffer.
	key = ((AudioData) data.getParent()).getMaxPeakValue(1);
	// An invalid reading resets the status instead of being converted and compared.
	if (key != invalidValue) {
		// Negates the peak and clamps it at -63. A maximum peak of 50 becomes -50, and one of 70
		// becomes -63.
		key = (byte) Math.max(-63, -key);
   setData(key, timestamp);
  } else
  	reset(timestamp);
  }

@Override
protected boolean compare(int value) {
	AudioData audioData = ((AudioData) parentData);
	int threshold = thresholdStatus.getThreshold();
	String unit = thresholdStatus.getUnit();
	// A null or "dBFS" unit uses the threshold as is. The analog conversion uses the right zero
	// reference. Digital "dB" adds zeroVuDBFS instead.
	if (unit != null && !unit.equals("dBFS")) {
		if (audioData.isDigital()) {
			if (unit.equals("dB"))
				threshold += audioData.getZeroVuDBFS();
		} else {
			if (unit.equals("dB"))
				threshold += -audioData.getZeroRefRight() + audioData.getZeroVuDBU();
			else
			if (unit.equals("dBU"))
				threshold += -audioData.getZeroRefRight();
		}
	}
	// True at or below the adjusted threshold. Example: digital, unit "dB", threshold -40 and
	// zeroVuDBFS -20 give -60; a value of -63 matches and -50 does not.
	return value <= threshold;
}
}
