package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

/** Mapper for the left channel silence threshold status. */
public final class VideoDataAudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {

	/**
	 * Last value given to setData; compare works on its own argument instead.
	 */
	private int key;
	
    /**
     * @param theOID the ThresholdPeakLevelProperty OID
     * @param index is the offset of the data fields this mapper will start to analyze.
     */
    public VideoDataAudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
          throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        // Invalid is tested on the raw peak, before negation; an invalid reading resets the status
        // instead of setting a level.
        if (key == this.invalidValue) {
            reset(timestamp);
        } else {
        	// Example: a peak of 20 gives -20, a peak of 70 gives -63.
        	key = (byte) Math.max(-63, -key); // negate the peak value and clamp it at -63
            setData(key, timestamp);
        }
    }

	/**
	 * True when the level is at or below the threshold. Null or "dBFS" units are used as is.
	 * Digital "dB" adds getZeroVuDBFS. Analog "dB" and "dBU" subtract the left zero reference, and
	 * "dB" also adds getZeroVuDBU. Other units are unchanged.
	 */
	@Override
	protected boolean compare(int key) {
		// convert the threshold to the unit of the measured value
		AudioData parentAudioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		if (unit != null && !unit.equals("dBFS")) {
			if (parentAudioData.isDigital()) {
				if (unit.equals("dB")) {
					threshold += parentAudioData.getZeroVuDBFS();
				}
			} else {
				if (unit.equals("dB")) {
					threshold -= parentAudioData.getZeroRefLeft();
					threshold += parentAudioData.getZeroVuDBU();
				} else if (unit.equals("dBU")) {
					threshold -= parentAudioData.getZeroRefLeft();
				}
			}
		}
		return key <= threshold;		
	}
}
