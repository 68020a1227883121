package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

/**
 * Threshold status on getPeakValue(0, LEFT), negated before comparison.
 */
public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper
{
    
    private int key;

    /**
     * Creates an instance of {@link VideoDataAudioDataMapper_overloadLeft}.
     * 
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param theStatusProperty a value
     * @param index a value
     * @param theURI a value
     * @param theStatus a value
     * @param theStatusRegistry a value
     * @param debouncer a value
     * @throws DataException ...
     */
    public VideoDataAudioDataMapper_overloadLeft(String theOID, 
                                                     ThresholdStatusProperty theStatusProperty,
                                                     int index, 
                                                     URINode theURI, 
                                                     ThresholdStatusData theStatus, 
                                                     StatusRegistry theStatusRegistry, 
                                                     TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    /**
     * Maps a host buffer to the object attached to this mapper.
     *
     * @param aReadBuffer a value
     * @param timestamp a value
     * @throws DataException ...
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
	    	// invalidValue is checked before negation, so the sentinel triggers a reset rather
	    	// than being inverted.
	    	key = ( (com.briberia.monako.data.entity.AudioData) data.getParent()).
	          getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        if (key != invalidValue) {
        	// Examples: peak 12 gives -12, peak 70 gives -63, and peak -5 gives 5. A negated value
        	// above 127 wraps in the byte cast, so peak -200 gives -56.
        	key = (byte) Math.max(-63, -key);  // invert the peak level, clamped at -63
        	setData(key, timestamp);
        } else {
        	reset(timestamp);
        }
        
       
    }
    
    @Override
    protected boolean compare(int value) 
    {
    
    	AudioData audioData = (AudioData) parentData;
    	
    	int threshold = thresholdStatus.getThreshold();
    	String unit = thresholdStatus.getUnit();
    	
    	
    	// normalize thresholds
    	if (unit != null && !unit.equals("dBFS")) {
    		// A null unit or dBFS is used as is, as is dBU on a digital source. Digital dB adds
    		// getZeroVuDBFS(): -20 with -18 gives -38.
    		if (audioData.isDigital()) {
    			if (unit.equals("dB")) {
    				threshold += audioData.getZeroVuDBFS();
    			}
    		} else {
    			if (unit.equals("dB")) {
    				// Analog thresholds use the left channel's zero reference. Example: -20 dB
    				// with zeroRefLeft 4 and zeroVuDBU 0 gives -24.
    				threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
    			} else if (unit.equals("dBU")) {
    				threshold -= audioData.getZeroRefLeft();
    			}
    		}
    	}
    	
    	// Overload holds when the inverted peak is at or above the normalized threshold; equality
    	// counts.
    	return (value >= threshold);
    	
    }

}
