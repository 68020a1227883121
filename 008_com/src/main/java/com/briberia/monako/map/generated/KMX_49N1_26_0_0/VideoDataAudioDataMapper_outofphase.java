package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

/**
 * Threshold status on the audio phase value. compare() is true only strictly above the normalized
 * threshold.
 */
public final class VideoDataAudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper
{
    
    private int key;

    /**
     * Creates an instance of {@link VideoDataAudioDataMapper_outofphase}.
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
    public VideoDataAudioDataMapper_outofphase(String theOID, 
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
	    	// An invalidValue resets the status instead of being passed to setData, so the
	    	// sentinel is never compared.
	    	key = ( (com.briberia.monako.data.entity.AudioData) data.getParent()).
	          getPhaseValue();
        if (key != invalidValue)
            setData(key, timestamp); 
        else {
        	reset(timestamp);
        }
        
       
    }
    
    @Override
    protected boolean compare(int value) 
    {
    
    	// parentData must be AudioData; anything else throws ClassCastException.
    	AudioData audioData = (AudioData) parentData;
    	
    	int threshold = thresholdStatus.getThreshold();
    	String unit = thresholdStatus.getUnit();
    
    	// normalize thresholds
    	if (unit != null && !unit.equals("dBFS")) {
    		// A null unit or dBFS leaves the threshold unchanged, as does dBU on a digital source.
    		// Digital dB adds getZeroVuDBFS(): -20 with -18 gives -38.
    		if (audioData.isDigital()) {
    			if (unit.equals("dB")) {
    				threshold += audioData.getZeroVuDBFS();
    			}
    		} else {
    			if (unit.equals("dB")) {
    				// Analog thresholds use the right channel's zero reference. Example: -20 dB
    				// with zeroRefRight 4 and zeroVuDBU 0 gives -24. Any other unit string is not
    				// converted.
    				threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
    			} else if (unit.equals("dBU")) {
    				threshold -= audioData.getZeroRefRight();
    			}
    			
    		}
    	}
    	
    	// A value equal to the threshold gives false here and true for the mono status.
    	return (value > threshold);
    	
    }

}
