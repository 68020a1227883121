package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps the audio level byte to a negative level clamped at -63
 * and checks it against the overload threshold.
 * 
 */
public final  class AudioDataMapper_overloadRight
extends ThresholdStatusMapper {

	/**
	 * 
	 * @param theOID
	 * @param theThresholdStatus
	 * @param index
	 * @param theURI
	 * @param theStatus
	 * @param theStatusRegistry
	 * @param debouncer
	 */
	public AudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * 
	 * @see com.briberia.monako.data.EntityPropertyData#map(java.nio.ByteBuffer, long)
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		// Reads the byte as unsigned 0..255, halves it rounding up, negates it and floors it at
		// -63. So 7 gives -4 and 200 gives -63. The result is always in -63..0, so the byte cast
		// never wraps.
		maskedValue = (byte) Math.max(-63, -( ((aReadBuffer.get(inputIndex) & 0xFF) >>> 1)	+	(aReadBuffer.get(inputIndex) & 0xFF & 0x01) ));
		int key = debounce(maskedValue, timestamp);
		// debounce must yield 30 or 10 here. Any other key throws, so a new key value needs its
		// own case.
		switch(key) {
		/* alert level */
		case 30:
			statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
			break;
		/* normal level */
		case 10:
			statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
			break;
		default:
			throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}
	
	/**
	 * Compare the given value to the threshold in the data model.
	 * If the value is greater than or equal to the threshold this method returns true, else it returns false.
	 * 
	 * @param value
	 * @return
	 */
	protected boolean compare(int value) {
		AudioData audioData = (AudioData)parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// A null or "dBFS" unit uses the threshold as stored. On digital audio a "dBU" threshold
		// is also left unchanged.
		if(unit != null && !unit.equals("dBFS")) {			
			if(audioData.isDigital()) {
				if(unit.equals("dB"))
					threshold += audioData.getZeroVuDBFS();
			}
			else if(unit.equals("dB"))
				threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
			else if(unit.equals("dBU"))
				threshold -= audioData.getZeroRefRight();
		}
		// Overload is raised at or above the adjusted threshold, using the right-channel zero
		// reference.
		return (value >= threshold);
	}
}
