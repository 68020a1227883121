package com.briberia.monako.map.generated.STBP_2_25_0_0;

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
 * Threshold status for the macro block sum; the raw value is scaled exactly as in
 * VideoDataMacroBlockDataMapper.
 */
public final class VideoDataMacroBlockDataMapper_mbd extends ThresholdStatusMapper {
    
    /**
     * Construct a new mapper for the Status value.
     * 
     * @param theOID The OID of this entity on the probing device.
     * @param theThresholdStatus The status that describes this status.
     * @param index The index at which to map the data.
     * @param theStatus The status data to map to.
     */
    public VideoDataMacroBlockDataMapper_mbd(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    /**
     * Read the value from the buffer, debounce it and update the status state.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Same scaling: 16 bits read unsigned, times 10/1024, truncated; raw 5120 gives 50.
        maskedValue = (short) (int) ((aReadBuffer.getShort(inputIndex) & (0xffff >>> 0)) * 10.0 / 1024.0);
        int key = debounce(maskedValue, timestamp);
        // Only keys 10 and 30 are expected from debounce; any other key throws, so a new state key
        // needs its own case here.
        switch(key) {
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
	 * Compare the value with the threshold to assign either one of the status states to the entity status.
	 * 
     * @param value
	 */
	protected boolean compare(int value) {
		// True at or above the threshold; a value equal to it counts as reaching it.
		return value >= thresholdStatus.getThreshold();
	}
}
