package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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
 * Threshold status from one bit field of the byte at inputIndex, clamped to 0..180. The debounce
 * result selects the state.
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper
{
	/**
	 * Constructs an AudioDataMapper_mono instance
	 * 
	 * @param theOID the object id
 	 * @param theThresholdStatus the model property
 	 * @param index the index
 	 * @param theURI the SubScope for this instance
 	 * @param theStatus the status data
 	 * @param theStatusRegistry the status registry
 	 * @param debouncer the debouncer
 	 * @throws com.briberia.monako.data.exception.DataException
 	 */
	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
		URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
		TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The byte is sign-extended before the shift, so shiftedMask alone decides which bits
		// remain.
		maskedValue = ((int) (aReadBuffer.get(inputIndex) >>> firstBitIndex)) & ((int)shiftedMask);
		maskedValue = Math.max(0, Math.min(180, maskedValue));

		int key = debounce(maskedValue, timestamp);

		// Only keys 10 and 30 are handled; any other key from debounce throws
		// IllegalStateException.
		switch (key)
		{
		case 10:
			statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
			break;
		case 30:
			statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
			break;
		default:
			throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}

	//Compares the incoming value against the threshold value
	protected boolean compare(int value)
	{
	    // Inclusive: a value equal to the threshold satisfies the comparison.
	    return value <= thresholdStatus.getThreshold();
	}

}
