/*
 * Turns one bit field of a buffer byte into a level of zero or below and drives a threshold status
 * from it. map extracts and scales the field, passes it to the inherited debounce, and sets the
 * status data to error or normal from the key that comes back. compare converts the configured
 * threshold into the level's scale using the parent AudioData's left-channel references, and
 * reports a hit when the level is at or above it.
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

public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper {

    public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
                       ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The byte is widened to int with sign extension before the unsigned shift, and only the
        // bits kept by shiftedMask survive.
        int raw = ((aReadBuffer.get(inputIndex) >>> (firstBitIndex)) & (int) shiftedMask);

        // Clamping to 0..126 keeps the halved result within 0..63, so a raw 127 is treated as 126.
        maskedValue = Math.max(0, Math.min(126, raw));

        
        // Integer division and negation map the field onto 0 down to -63: raw 40 and raw 41 both
        // become -20, and raw 126 becomes -63.
        maskedValue = -(maskedValue / 2);
        
        // Only keys 30 and 10 are handled; any other key from debounce throws.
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
    	// Throws ClassCastException if the parent data is not AudioData, even when the unit needs
    	// no conversion.
    	AudioData audioData = (AudioData)parentData;
    	   threshold = thresholdStatus.getThreshold();
			
    	   String unit = thresholdStatus.getUnit();
    	   // Units other than null, "dBFS", "dB" and "dBU" leave the threshold as configured, and
    	   // so does "dBU" on a digital input.
    	   if (unit == null || unit.equals("dBFS")){
    	      // No conversion required
    	   } else if (audioData.isDigital()) {
    		  if (unit.equals("dB")){
    	      // Example: a threshold of -10 in "dB" with getZeroVuDBFS at -18 becomes -28.
    	      threshold += audioData.getZeroVuDBFS();
    		  }
    	   } else { // analog
    		  if (unit.equals("dB")){
    		   // Example: a threshold of 4 in "dB", a left zero reference of 2 and getZeroVuDBU of
    		   // 4 give 4 - 2 + 4 = 6.
    		   threshold = threshold-audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
    		  } else if (unit.equals("dBU")){
        		   threshold -= audioData.getZeroRefLeft();
    		  }
    	   }
			// The test is inclusive, so a level equal to the converted threshold counts as
			// reaching it.
			return value >= threshold;
    }
}
