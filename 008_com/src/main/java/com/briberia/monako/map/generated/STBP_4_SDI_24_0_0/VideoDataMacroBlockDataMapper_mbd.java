/*
 * Turns the scaled macro-block word into a threshold status. map() reads the raw 16-bit word at
 * inputIndex, scales it by 10/1024 and passes it with the timestamp to the inherited debounce().
 * It then sets the status data to normal or error from the returned key, and compare() defines the
 * test against the configured threshold.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataMacroBlockDataMapper_mbd extends ThresholdStatusMapper
{
	public VideoDataMacroBlockDataMapper_mbd(final String theOID,final ThresholdStatusProperty theThresholdStatus,final int index,final URINode theURI,final ThresholdStatusData theStatus,final StatusRegistry theStatusRegistry,final TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID,theThresholdStatus,index,theURI,theStatus,theStatusRegistry,debouncer);
	}

	public void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		maskedValue=(short)(((aReadBuffer.getShort(inputIndex) & 0xffff)*10.0D)/1024.0D);
		int key=debounce(maskedValue,timestamp);

		// Only keys 10 and 30 are handled; any other key throws IllegalStateException rather than
		// leaving the state unchanged.
		switch (key)
		{
			case 10: 
				statusData.updateState(StatusState.LEVEL_NORMAL,timestamp);
				break;
				
			case 30: 
				statusData.updateState(StatusState.LEVEL_ERROR,timestamp);
				break;
				
			default:
				throw new IllegalStateException("Programming error: Unknown state key value: "+key);
		}
	}

	/**
	 * True when the scaled value is at or above the threshold, so a value equal to the threshold
	 * counts.
	 */
	protected boolean compare(final int value)
	{
		return (value >= thresholdStatus.getThreshold());
	}
}
