package com.briberia.monako.map.generated.STBP_2_SDI_51_0_0;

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
 * Two-state threshold alarm. The debounced key 10 maps to normal and 30 maps to error.
 */
public final class EmptyProbingDataMapper_tempF_alarm
	extends ThresholdStatusMapper
{
	/**
	 * Constructor.
	 *
	 * @param theOID OID of the property.
	 */
	public EmptyProbingDataMapper_tempF_alarm(final String theOID,
		final ThresholdStatusProperty theThresholdStatus, final int index, final URINode theURI,
		final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Map the raw input value to the threshold status state.
	 * 
	 * @param aReadBuffer The ByteBuffer containing the monitoring points
	 * @param timestamp The (System) timestamp of the request
	 * @throws DataException In case of failure
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp)
		throws DataException
	{
		
		// getShort sign-extends, so the shift and mask keep only the selected bits. Example: short
		// 0x001C with firstBitIndex 2 and shiftedMask 0x7 gives (0x1C >>> 2) & 0x7 = 7.
		final int raw = (aReadBuffer.getShort(this.inputIndex) >>> firstBitIndex) & (int) shiftedMask;
		maskedValue = Math.max(Integer.MIN_VALUE, (Math.min(Integer.MAX_VALUE, raw)));
		// Perform debounce with the time filter
		final int key = debounce(maskedValue, timestamp);
		// Make sure the return value is known
		switch (key)
		{
			
			case 10: // Debounce key LEVEL_NORMAL, severity Normal
			{
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			}
			
			
			case 30: // Debounce key LEVEL_ERROR, severity Error
			{
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			}
			
			// Any key other than 10 or 30 throws, and the status is not updated for this read.
			default:
			{
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
			}
		}
	}

	// The threshold is reached when the value is at or above it
	protected boolean compare(final int value)
	{
		// The test is inclusive. With a threshold of 50, a value of exactly 50 counts as reached.
		return (value >= this.thresholdStatus.getThreshold());
	}
}
