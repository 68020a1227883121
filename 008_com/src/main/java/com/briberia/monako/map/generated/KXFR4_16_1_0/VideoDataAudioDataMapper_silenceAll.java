/*
 * Turns the maximum peak reported by the parent AudioData for index 0 into an at-or-below
 * threshold status. map negates and clamps that peak and passes it to setData, or calls reset when
 * it equals the inherited invalidValue. compare shifts the configured threshold by unit, using the
 * parent's right-channel zero reference for analog sources.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper {

	/**
	 * Holds the last value computed by map; it is used only within map.
	 */
	private int key;

	public VideoDataAudioDataMapper_silenceAll(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// getMaxPeakValue takes only an index, so no channel location is chosen here, unlike the
		// per-channel mappers.
		key = ((AudioData) data.getParent()).getMaxPeakValue(0);
		if (key != invalidValue) {
		  // Ensure that the negative value is not below one less than the 8 bit two's complement 99% value
		  // which is -64, hence ensure we never map to -64
		  key = (byte) Math.max(-63, -key);
		  setData(key, timestamp);
	    }
		else
			reset(timestamp);		
	}


    /**
     * A null unit, "dBFS", or any other unrecognised unit keeps the threshold as configured.
     */
    protected boolean compare(int value) {
		AudioData audioData = (AudioData)parentData;
      int threshold = thresholdStatus.getThreshold();
      String unit = thresholdStatus.getUnit();
      if (unit != null) {
        if(!unit.equals("dBFS")) {
          if (audioData.isDigital()) {
            if(unit.equals("dB")) threshold += audioData.getZeroVuDBFS();
          } else {
            if(unit.equals("dB")) {
              // Example: threshold 6, right zero reference 4 and getZeroVuDBU() 0 give 2.
              threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            }
            else if(unit.equals("dBU")) {
              threshold -= audioData.getZeroRefRight();
            }
          }
        }
      }
		// Unlike the at-or-above mappers, this passes when the value is at or below the adjusted
		// threshold.
		return (value <= threshold);
	}



}
