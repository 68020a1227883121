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
public final class AudioDataMapper_outofphase extends ThresholdStatusMapper {

	/**
	 * Construct new Mapper object based on Property definition.
	 * 
	 * @param theThresholdStatus
	 *            threshold status property definition
	 */
	public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** Reads the masked bits, debounces them and updates the status state. */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The byte is sign-extended before the shift, so shiftedMask alone removes the sign bits.
		// For example, 0x90 shifted by 4 and masked with 0x0f gives 9. The clamp then keeps the
		// result within 0..255.
		maskedValue = (((int) (aReadBuffer.get(inputIndex))) >>> firstBitIndex) & (int) shiftedMask;
		// Clamp value to within range
		maskedValue = Math.max(0, Math.min(255, maskedValue));

		int key = debounce(maskedValue, timestamp);

		// Only keys 10 and 30 are handled, mapping to LEVEL_NORMAL and LEVEL_ERROR. Any other key
		// throws IllegalStateException.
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
	 * The test is strictly below the threshold, so a value equal to it does not match. The mono
	 * status uses the opposite >= test.
	 */
	protected boolean compare(int value) {
		return value < thresholdStatus.getThreshold(); 
	}

}
