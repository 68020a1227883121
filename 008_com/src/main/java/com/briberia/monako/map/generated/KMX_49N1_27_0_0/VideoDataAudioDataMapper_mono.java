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
 * The mapping follows property 'mono'.
 */
public final class VideoDataAudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {
	/**
	 * Holds the last phase reading taken in map().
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
 public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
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
	// Read from the parent AudioData rather than from aReadBuffer.
	key = ((AudioData) data.getParent()).getPhaseValue();
	// An invalid reading resets the status instead of setting it, so compare never sees it.
	if (key != invalidValue)
   setData(key, timestamp);
  else
  	reset(timestamp);
  }

@Override
protected boolean compare(int value) {
	// A null or "dBFS" unit uses the threshold as is. Otherwise it is shifted into the reading's
	// scale. Digital "dB" adds zeroVuDBFS. Analog "dB" subtracts the right zero reference and adds
	// zeroVuDBU. Analog "dBU" subtracts only the right reference. Any other unit is left
	// unchanged.
	AudioData audioData = ((AudioData) parentData);
	int threshold = thresholdStatus.getThreshold();
	String unit = thresholdStatus.getUnit();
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
	// True at or below the adjusted threshold. Example: digital, unit "dB", threshold 2 and
	// zeroVuDBFS -20 give -18; a value of -30 matches and -10 does not.
	return value <= threshold;
}
}
