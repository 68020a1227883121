/*
 * Derives a right-channel lower-limit status from one bit field of a buffer byte. map masks,
 * clamps and halves the field into a level of zero or below, passes it through the superclass
 * debounce, and sets the status data to error or normal from the key it returns. compare shifts
 * the configured threshold into the level's scale using the parent AudioData's right-channel zero
 * reference, and reports a hit when the level is at or below it.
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

public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper {

    public AudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
                       ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // Widening the byte to int sign-extends it before the shift, and only the bits selected by
        // shiftedMask are kept.
        int raw = ((aReadBuffer.get(inputIndex) >>> (firstBitIndex)) & (int) shiftedMask);

        // Clamping bounds the field to 0..126, which halving then turns into 0..-63.
        maskedValue = Math.max(0, Math.min(126, raw));

        
        // Example: raw 60 becomes -30; raw 61 also becomes -30 because the remainder is dropped.
        maskedValue = -(maskedValue / 2);
        
        // Keys 30 and 10 are the only ones expected; anything else throws.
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
    	// The cast fails with ClassCastException unless the parent data is AudioData.
    	AudioData audioData = (AudioData)parentData;
    	   threshold = thresholdStatus.getThreshold();
			
    	   String unit = thresholdStatus.getUnit();
    	   // No conversion is applied for a null unit, for "dBFS", for digital inputs with units
    	   // other than "dB", or for analog units other than "dB" and "dBU".
    	   if (unit == null || unit.equals("dBFS")){
    	      // No conversion required
    	   } else if (audioData.isDigital()) {
    		  if (unit.equals("dB")){
    	      // Example: a threshold of -50 with getZeroVuDBFS at -20 becomes -70.
    	      threshold += audioData.getZeroVuDBFS();
    		  }
    	   } else { // analog
    		  if (unit.equals("dB")){
    		   // Example: a threshold of -20 in "dB", a right zero reference of 2 and getZeroVuDBU
    		   // of 4 give -20 - 2 + 4 = -18.
    		   threshold = threshold-audioData.getZeroRefRight() + audioData.getZeroVuDBU();
    		  } else if (unit.equals("dBU")){
        		   threshold -= audioData.getZeroRefRight();
    		  }
    	   }
			// The test is inclusive: a level exactly at the threshold counts as at or below it.
			return value <= threshold;
    }
}
