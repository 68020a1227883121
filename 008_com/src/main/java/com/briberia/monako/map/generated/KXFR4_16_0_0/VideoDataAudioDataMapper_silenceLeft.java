/*
 * Maps the left-channel peak of the parent AudioData, for index 0, to a threshold status that
 * flags silence. map negates the peak, floors it at -63 and sets it, or resets when the peak
 * equals the inherited invalidValue. compare converts the threshold into the value's scale from
 * the unit and the parent's digital flag, using the left zero reference for analog input, and
 * returns true at or below it.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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

public final class VideoDataAudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {
  private int key;

  public VideoDataAudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index,
	  URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
	  TimeBasedDebouncer debouncer) throws DataException {
	super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	AudioData dataParent = (AudioData) data.getParent();
	// Peak for index 0 at LEFT; a result equal to invalidValue leads to reset instead of setData.
	key = dataParent.getPeakValue(0, AudioChannelSpaceLocation.LEFT);
	if (key != invalidValue) {
	  // A raw 30 gives -30; a raw 80 is floored to -63.
	  key = (byte) Math.max(-63, -key);
	  setData(key, timestamp);
	}
	else
	  reset(timestamp);
  }

  protected boolean compare(int value) {
	AudioData audioData = (AudioData) parentData;
	int threshold = thresholdStatus.getThreshold();
	final String unit = thresholdStatus.getUnit();
	// Tease apart cases where straight comparison is valid or not, otherwise adjust the threshold
	if (unit != null && !unit.equals("dBFS")) {
	  // Null or dBFS units keep the threshold; digital audio shifts only dB, e.g. -12 + (-18)
	  // gives -30.
	  if (audioData.isDigital()) {
		if (unit.equals("dB"))
		  threshold = threshold + audioData.getZeroVuDBFS();
	  } else {
		// Analog dB uses the left reference: (-20 - 6) + 4 = -22 with getZeroRefLeft 6 and
		// getZeroVuDBU 4; analog dBU only subtracts it.
		if (unit.equals("dB"))
		  threshold = (threshold-audioData.getZeroRefLeft()) + audioData.getZeroVuDBU();
		else if (unit.equals("dBU"))
		  threshold = threshold-audioData.getZeroRefLeft();
	  }
	}
	// True when the value is at or below the adjusted threshold.
	return value <= threshold;
  }
}
