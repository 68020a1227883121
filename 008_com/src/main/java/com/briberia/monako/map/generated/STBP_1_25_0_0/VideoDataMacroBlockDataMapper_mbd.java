/*
 * Turns the same scaled macroblock word into a two-level threshold status. map scales the raw
 * value, passes it with the timestamp to the inherited debounce, and sets statusData to normal or
 * error from the key that comes back.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataMacroBlockDataMapper_mbd
extends ThresholdStatusMapper {
	
	public VideoDataMacroBlockDataMapper_mbd(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}



	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// inputIndex comes from the superclass; as in the entity mapper, a raw 1024 gives a
		// maskedValue of 10.
		maskedValue = (short) ((0x0000ffff & aReadBuffer.getShort(inputIndex))*1.0 * 10.0 / 1024.0); 
		
		//timebased filtering
		int key = debounce(maskedValue, timestamp);
		
		// Only keys 10 and 30 are handled; any other key throws IllegalStateException.
		switch (key) {
			case 10:
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			case 30:
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			default:
				throw new IllegalStateException("Programming error: Unknown state key value: "	+ key);
		}
		
	}

	/**
	 * A value equal to the threshold counts as reaching it.
	 */
	protected boolean compare(int value)
	{
		return value >= thresholdStatus.getThreshold();		
	}
	    

}
