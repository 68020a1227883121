package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * 
 * This class is auto-generated, do not modify manually!
 * 
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {

	/**
	 * Construct new Mapper object based on Property definition.
	 * 
	 * @param theThresholdStatus
	 *            threshold status property definition
	 */
	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** Reads the masked bits, debounces them and updates the status state. */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The signed byte is sign-extended to int before the unsigned shift, so only shiftedMask
		// keeps the sign bits out. For example, byte 0x90 with firstBitIndex 4 and mask 0x0f gives
		// 9. The clamp then keeps the value within 0..255.
		maskedValue = (((int) (aReadBuffer.get(inputIndex))) >>> firstBitIndex) & (int) shiftedMask;
		// Clamp value to within range
		maskedValue = Math.max(0, Math.min(255, maskedValue));

		int key = debounce(maskedValue, timestamp);

		// Only keys 10 and 30 are handled: 10 sets LEVEL_NORMAL and 30 sets LEVEL_ERROR. Any other
		// key throws IllegalStateException.
		switch (key) {
			case 10:
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			case 30:
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			default:
				throw new IllegalStateException("Programming error: " + "Unknown state key value: " + key);
		}

	}

	/**
	 * A value equal to the threshold counts as reaching it.
	 */
	protected boolean compare(int value) {
		return value >= thresholdStatus.getThreshold(); 
	}

}
