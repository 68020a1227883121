/*
 * Derives a right-channel upper-limit status from one bit field of a buffer byte. map masks the
 * field, clamps and halves it into a level of zero or below, debounces it through the superclass,
 * and records error or normal from the resulting key. compare moves the configured threshold into
 * the level's scale using the parent AudioData's right-channel zero reference, and reports a hit
 * when the level is at or above it.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper {

    public AudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
                       ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // Sign extension happens when the byte becomes an int, before the shift; shiftedMask
        // decides which of those bits remain.
        int raw = ((aReadBuffer.get(inputIndex) >>> (firstBitIndex)) & (int) shiftedMask);

        // The upper bound of 126 caps the level at -63 after halving; a negative raw value would
        // clamp to 0.
        maskedValue = Math.max(0, Math.min(126, raw));

        
        // Example: raw 90 gives -45 and raw 91 also gives -45, because integer division drops the
        // odd bit.
        maskedValue = -(maskedValue / 2);
        
        // Keys other than 30 and 10 are treated as impossible and raise IllegalStateException.
        int key = debounce(maskedValue, timestamp);
        switch (key) {
        case 30:
            statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;
            
        case 10:
            statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
            break;

        default:
            throw new IllegalStateException("Programming error: Unknown state key value: " + key);    
        }
    }

    protected boolean compare(int value) {
    	
    	int threshold;
    	// The parent must be AudioData; otherwise the cast throws before any unit is checked.
    	AudioData audioData = (AudioData)parentData;
    	   threshold = thresholdStatus.getThreshold();
			
    	   String unit = thresholdStatus.getUnit();
    	   // A null unit and "dBFS" are compared unchanged; on digital inputs every unit except
    	   // "dB" is also left unchanged.
    	   if (unit == null || unit.equals("dBFS")){
    	      // No conversion required
    	   } else if (audioData.isDigital()) {
    		  if (unit.equals("dB")){
    	      // Example: a threshold of -6 with getZeroVuDBFS at -20 becomes -26.
    	      threshold += audioData.getZeroVuDBFS();
    		  }
    	   } else { // analog
    		  if (unit.equals("dB")){
    		   // Example: a threshold of 0 in "dB", a right zero reference of 3 and getZeroVuDBU
    		   // of 4 give 0 - 3 + 4 = 1.
    		   threshold = threshold-audioData.getZeroRefRight() + audioData.getZeroVuDBU();
    		  } else if (unit.equals("dBU")){
        		   // Example: a threshold of 10 in "dBU" with a right zero reference of 3 becomes
        		   // 7.
        		   threshold -= audioData.getZeroRefRight();
    		  }
    	   }
			return value >= threshold;
    }
}
