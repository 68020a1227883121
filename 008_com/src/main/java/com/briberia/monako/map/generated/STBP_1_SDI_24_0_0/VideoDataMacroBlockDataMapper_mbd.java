/*
 * Turns a macro block sum into a threshold status. map() decodes the 16-bit word at inputIndex
 * with the same scaling as the sum mapper, debounces it over time, and moves the status data to
 * normal or error according to the debounced key.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataMacroBlockDataMapper_mbd extends ThresholdStatusMapper {

	public VideoDataMacroBlockDataMapper_mbd(String theOID, ThresholdStatusProperty theThresholdStatus,
	        int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
	        TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer );
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Unsigned word times 10, divided by 1024 and truncated: raw 2048 gives 20.
        maskedValue = (short) (((aReadBuffer.getShort(inputIndex) & 0x0000ffff) * 10.0) / 0x00000400); 

		// The debouncer turns the value and time into a state key. Only keys 10 and 30 are handled
		// below, and any other key throws IllegalStateException.
		int key = debounce(maskedValue, timestamp);

		switch(key){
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

	/**
	 * @see ThresholdStatusMapper#compare(int)
	 */
	@Override
    protected boolean compare(final int value) {
        // A value at or above the configured threshold counts as a match. With a threshold of 20,
        // values 20 and 21 match and 19 does not.
        return value >= thresholdStatus.getThreshold();
    }

}
