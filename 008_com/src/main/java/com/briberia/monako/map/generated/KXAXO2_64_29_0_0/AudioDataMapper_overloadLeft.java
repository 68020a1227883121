/*
 * Updates a debounced level status using the left zero reference of the audio record. map() pulls
 * a bit field from one buffer byte, turns it into a level of -63..0, and passes it to the
 * debouncer, whose key selects normal or error. compare() tests a level against the model
 * threshold after shifting that threshold by the parent AudioData's digital flag, zero reference
 * and calibrations.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper
{

	/**
	 * Constructs an AudioDataMapper_overloadLeft instance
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
	public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
		URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
		TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		maskedValue = ((int) (aReadBuffer.get(inputIndex) >>> firstBitIndex)) & ((int)shiftedMask);
		maskedValue = Math.max(0, Math.min(126, maskedValue));

		// Halving rounds down before negating, so raw 100 gives -50 and a clamped 126 gives -63.
		maskedValue = -(maskedValue >>> 1);
		// Key 10 maps to normal and key 30 to error; any other key from debounce throws.
		int key = debounce(maskedValue, timestamp);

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
		AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();

		// A null or dBFS unit keeps the threshold as set. A digital record adds zeroVuDBFS only
		// for dB. An analog record adds zeroVuDBU minus the left zero reference for dB, and
		// subtracts only the zero reference for dBU. Example: analog, dB, threshold -10, zero
		// reference 6, zeroVuDBU 4 gives -12, so -50 fails the at-or-above test.
		if (unit != null && !unit.equals("dBFS"))
		{
			if (audioData.isDigital())
				{
				if (unit.equals("dB"))
					{
					threshold += audioData.getZeroVuDBFS();
					}
				}
			else
				{
				if (unit.equals("dB"))
					{
					threshold += (-audioData.getZeroRefLeft()) + audioData.getZeroVuDBU();					
					}
				else if (unit.equals("dBU"))
					{
					threshold += (-audioData.getZeroRefLeft());
					}			
				}
		}

		return value >= threshold;
	}
}
