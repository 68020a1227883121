package com.briberia.monako.map.generated.KXIP4_75_0_0;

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
 * Silence status for channel 0, left. The level comes from the parent AudioData, not from the read
 * buffer.
 */
public final  class AudioDataMapper_silenceLeft
extends DataDrivenThresholdStatusPropertyMapper {

	/**
	 * 
	 * @param theOID
	 * @param theStatusProperty
	 * @param index
	 * @param theURI
	 * @param theStatus
	 * @param theStatusRegistry
	 * @param debouncer
	 * @throws DataException 
	 */
	public AudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/** 
	 * 
	 * @see com.briberia.monako.data.EntityPropertyData#map(java.nio.ByteBuffer, long)
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
		// An invalid peak resets the status instead, so the invalid marker is never negated and
		// passed to setData.
		if(key != invalidValue) {
			// Negates and floors at -63, so 12 becomes -12 and 90 becomes -63.
			key = (byte) Math.max(-63, -key);
			setData(key, timestamp);
		}
		else {
			reset(timestamp);
		}
	}
	
	/**
	 * Compare the given value to the threshold in the data model.
	 * If the value is less than or equal to the threshold this method returns true, else it returns false.
	 * 
	 * Special handling for units dBU and dB
	 * For digital audio, a dB threshold is offset by the ZeroVuDBFS value.
	 * For analog audio, the ZeroRefLeft value is subtracted from the threshold,
	 * and a dB threshold is additionally offset by the ZeroVuDBU value.
	 * 
	 * @param value
	 * @return
	 */
	protected boolean compare(int value) {
		AudioData audioData = (AudioData)parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		if(unit != null && !unit.equals("dBFS")) {			
			if(audioData.isDigital()) {
				if(unit.equals("dB"))
					threshold += audioData.getZeroVuDBFS();
			}
			else if(unit.equals("dB"))
				threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
			else if(unit.equals("dBU"))
				threshold -= audioData.getZeroRefLeft();
		}
		// Silence is raised at or below the adjusted threshold. For analog "dBU" with threshold
		// -30 and ZeroRefLeft 4, the threshold becomes -34. A null or "dBFS" unit is used
		// unchanged.
		return (value <= threshold);
	}

	private int key;
}
