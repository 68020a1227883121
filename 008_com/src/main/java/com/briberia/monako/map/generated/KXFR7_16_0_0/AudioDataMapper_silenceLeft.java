/*
 * Derives a left-channel lower-limit status from one bit field of a buffer byte. map extracts the
 * field, clamps and halves it into a level from 0 down to -63, feeds it to the inherited debounce,
 * and updates the status data to error or normal from the returned key. compare converts the
 * threshold into that scale using the parent AudioData's left-channel references, and reports a
 * hit when the level is at or below it.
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

public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper {

    public AudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
                       ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The byte is sign-extended on promotion to int, so the result of the unsigned shift
        // depends on shiftedMask to drop unwanted high bits.
        int raw = ((aReadBuffer.get(inputIndex) >>> (firstBitIndex)) & (int) shiftedMask);

        // Values outside 0..126 are pulled back in: anything above 126 becomes 126 and anything
        // negative becomes 0.
        maskedValue = Math.max(0, Math.min(126, raw));

        
        // Example: raw 0 gives 0, raw 1 also gives 0 (1 / 2 is 0), and raw 126 gives -63.
        maskedValue = -(maskedValue / 2);
        
        // Any key besides 30 and 10 is rejected with IllegalStateException.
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
    	// A parent that is not AudioData makes this cast throw ClassCastException.
    	AudioData audioData = (AudioData)parentData;
    	   threshold = thresholdStatus.getThreshold();
			
    	   String unit = thresholdStatus.getUnit();
    	   // Analog inputs with a unit other than "dB" or "dBU", and digital inputs with any unit
    	   // but "dB", keep the threshold as configured.
    	   if (unit == null || unit.equals("dBFS")){
    	      // No conversion required
    	   } else if (audioData.isDigital()) {
    		  if (unit.equals("dB")){
    	      // Example: a threshold of -40 in "dB" with getZeroVuDBFS at -18 becomes -58.
    	      threshold += audioData.getZeroVuDBFS();
    		  }
    	   } else { // analog
    		  if (unit.equals("dB")){
    		   // Example: a threshold of -30 in "dB", a left zero reference of 4 and getZeroVuDBU
    		   // of 4 give -30.
    		   threshold = threshold-audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
    		  } else if (unit.equals("dBU")){
        		   threshold -= audioData.getZeroRefLeft();
    		  }
    	   }
			// The test is inclusive: a level equal to the converted threshold counts as at or
			// below it.
			return value <= threshold;
    }
}
