/*
 * Turns a bit field of the read buffer into a two-state status. map() extracts the field using the
 * inherited inputIndex, firstBitIndex and shiftedMask, clamps it to 0..255, and hands it to the
 * inherited debounce. A debounced key of 10 sets LEVEL_NORMAL and 30 sets LEVEL_ERROR; any other
 * key throws IllegalStateException. compare treats a value below the configured threshold as an
 * error.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {
	
	public AudioDataMapper_outofphase(String theOID,
			ThresholdStatusProperty theThresholdStatus, int index,
			URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus,
				theStatusRegistry, debouncer);
	}	
	
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The byte is sign-extended to int before >>>, so the mask decides which bits survive.
		// Byte 44 with firstBitIndex 2 and mask 0x0F gives 11.
		final int raw = ((aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int)shiftedMask);
		maskedValue = Math.max(0,Math.min(255, raw));
		int key = debounce(maskedValue,timestamp); // handle debouncing
		switch (key) {
		case 10:
			statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
			break;
		case 30:
			statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
			break;
		default:
			throw new IllegalStateException("Programming error: Unknown state key value: "+key);
		}
	}

	/**
	 * Checks whether the specified raw value matches the threshold value for error detection.
	 * @param value the value to check
	 * @return true if the state should display an error.
	 */
	protected boolean compare(int value) {
		// With a threshold of 5, the value 4 returns true while 5 and 9 return false, the reverse
		// of the greater-or-equal test.
		return value < thresholdStatus.getThreshold();
	}	
}
