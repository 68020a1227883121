/*
 * Works like the index-0 silence mapper but reads the maximum peak for index 1 of the parent
 * AudioData. map negates it, floors it at -63 and sets it, or resets when it equals invalidValue.
 * compare shifts the threshold by unit and analog or digital mode, then flags silence when the
 * value does not exceed it.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_silenceAllPg2 extends DataDrivenThresholdStatusPropertyMapper {
  private int key;

  public VideoDataAudioDataMapper_silenceAllPg2(String theOID, ThresholdStatusProperty theStatusProperty,
	  int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
	  TimeBasedDebouncer debouncer) throws DataException {
	super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	AudioData dataParent = (AudioData) data.getParent();
	// Index 1 is the only difference from the index-0 variant; invalidValue is checked before any
	// conversion.
	key = dataParent.getMaxPeakValue(1);
	if (key != invalidValue) {
	  // A raw 40 yields -40; anything above 63 is floored to -63.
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
	  // Only dB is rescaled for digital input: -10 dB plus a zero VU of -20 dBFS gives -30.
	  if (audioData.isDigital()) {
		if (unit.equals("dB"))
		  threshold = threshold + audioData.getZeroVuDBFS();
	  } else {
		// Analog dB: (-18 - 6) + 4 = -20 with getZeroRefRight 6 and getZeroVuDBU 4; analog dBU
		// just subtracts the reference.
		if (unit.equals("dB"))
		  threshold = (threshold-audioData.getZeroRefRight()) + audioData.getZeroVuDBU();
		else if (unit.equals("dBU"))
		  threshold = threshold-audioData.getZeroRefRight();
	  }
	}
	// Any value at or below the threshold counts as silence.
	return value <= threshold;
  }
}
