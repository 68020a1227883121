/*
 * Turns one bit field of a single buffer byte into a two-level status. map extracts the field and
 * clamps it to 0..180 into the inherited maskedValue. It debounces that value with the timestamp
 * through the inherited debounce, then sets the shared statusData to normal or error from the
 * returned key. compare reports whether a value is at or below the configured threshold.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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
 * <p>
 * ThresholdStatus data mapper.
 * </p>
 *
 * 
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {

    

    

    public AudioDataMapper_mono(String theOID , ThresholdStatusProperty theThresholdStatus, int index , URINode theURI,
            ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
            super(theOID,theThresholdStatus, index,theURI,theStatus,theStatusRegistry,debouncer);

            

        }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
            int raw;

            
            // The byte is shifted before it is masked; e.g. byte 0x34 with firstBitIndex 2 and
            // mask 0x3F gives 13.
            raw = (aReadBuffer.get(inputIndex)>>>firstBitIndex&(int)shiftedMask);

        // Translate to legal value range
        maskedValue = Math.max( 0, Math.min( 180, raw ));
        
        // The debounced key picks the reported state; only 10 and 30 are accepted by the switch.
        final int key = debounce(maskedValue, timestamp);

        // Set status according to value
        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;		 			
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            // Any other key ends map with an unchecked exception, and statusData is left as it
            // was.
            default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
	
        	
    }

    /**
     * At or below counts: with threshold 20, value 20 gives true and 21 gives false.
     */
    protected boolean compare(int value) {
        // <range.max>180</range.max>
        return (value <= thresholdStatus.getThreshold());
    }
}
