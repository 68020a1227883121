package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper
{
    private int key;

    public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // This reads the same phase value as the mono mapper; an invalid reading resets instead of
        // setting data.
        key = ((AudioData)data.getParent()).getPhaseValue();
        if (key != invalidValue) {
        	setData(key,timestamp);
        } else {
        	reset(timestamp);
        }
    }
    
    /**
     * This is a strict greater-than, the complement of the mono test. With equal thresholds and
     * unit, a value exactly at the threshold counts as mono, not out of phase.
     */
    @Override
    protected boolean compare(int value) {
    	AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
    	
		String unit = thresholdStatus.getUnit();
		
		// If units are null, or we use dBFS - use values directly
		if (unit == null || unit.equals("dBFS"))
			return (value > threshold);
		
		// If units are dBU and audio is digital - compare directly
		// if audio is digital we check against the VU value
    	if (audioData.isDigital()) {
			if (unit.equals("dB")) {
				// Example: threshold -2 with getZeroVuDBFS() of -20 becomes -22.
				threshold += audioData.getZeroVuDBFS();
			}
    	// if audio is nonline, and thresholds in dB - transform from 0-refrerence VU level
    	} else {
    		if (unit.equals("dB")) {
    			threshold = threshold - audioData.getZeroRefRight()+ audioData.getZeroVuDBU();
    		} else {
    			if (unit.equals("dBU")) {
        			threshold = threshold - audioData.getZeroRefRight();
    			}
    		}
    	}
			
		return (value > threshold);
    }
}
