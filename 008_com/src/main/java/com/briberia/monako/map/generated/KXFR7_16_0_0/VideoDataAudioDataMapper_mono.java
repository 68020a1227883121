package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Sets a threshold status from the phase value already held by the parent AudioData instead of
 * from the read buffer. map stores the value when it differs from invalidValue and resets the
 * status otherwise. compare converts the configured threshold with the right-channel zero
 * reference and reports a hit when the value is at or above it.
 */
public final class VideoDataAudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper{

    private int key;

    public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index,
                URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

    
// The buffer is not read; this is the parent's current phase value, and the cast throws if the
// parent is not AudioData.
key = ((AudioData)data.getParent()).getPhaseValue();
        // The invalid marker is never passed to setData; reset is called in its place.
        if (key != invalidValue) {
            
        setData(key, timestamp);
       
    } else {
       
        reset(timestamp);
        
    }
    	
    
    }

    protected boolean compare(int value) {
     	int threshold;
    	AudioData audioData = (AudioData)parentData;
    	   threshold = thresholdStatus.getThreshold();
			
    	   String unit = thresholdStatus.getUnit();
    	   // Thresholds with a null unit or "dBFS" are compared as configured; digital inputs
    	   // convert only "dB", and analog inputs convert only "dB" and "dBU".
    	   if (unit == null || unit.equals("dBFS")){
    	      // No conversion required
    	   } else if (audioData.isDigital()) {
    		  if (unit.equals("dB")){
    	      threshold += audioData.getZeroVuDBFS();
    		  }
    	   } else { // analog
    		  if (unit.equals("dB")){
    		   // Example: a threshold of 2 in "dB", a right zero reference of 1 and getZeroVuDBU
    		   // of 4 give 2 - 1 + 4 = 5.
    		   threshold = threshold-audioData.getZeroRefRight() + audioData.getZeroVuDBU();
    		  } else if (unit.equals("dBU")){
        		   threshold -= audioData.getZeroRefRight();
    		  }
    	   }
			// The test is inclusive, so a value equal to the converted threshold counts as a hit.
			return value >= threshold;
    }
}
