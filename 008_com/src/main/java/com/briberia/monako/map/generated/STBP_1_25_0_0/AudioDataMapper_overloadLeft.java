package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper
{
    private int key;

    public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData)data.getParent()).getPeakValue(0,AudioChannelSpaceLocation.L);
        if (key != invalidValue) {
        	// The raw peak has already passed the invalidValue check. It is negated and floored at
        	// -63, so peak 30 gives -30 and peak 64 gives -63.
        	key=(byte)Math.max(-63, -key);
        	setData(key,timestamp);
        } else {
        	reset(timestamp);
        }
    }
    
    /**
     * Returns true when the negated left peak is at or above the adjusted threshold. Units other
     * than dB, dBU or dBFS leave the threshold as configured.
     */
    @Override
    protected boolean compare(int value) {
    	AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
    	
		String unit = thresholdStatus.getUnit();
		
		// If units are null, or we use dBFS - use values directly
		if (unit == null || unit.equals("dBFS"))
			return (value >= threshold);
		
		// If units are dBU and audio is digital - compare directly
		// if audio is digital we check against the VU value
    	if (audioData.isDigital()) {
			if (unit.equals("dB")) {
				threshold += audioData.getZeroVuDBFS();
			}
    	// if audio is nonline, and thresholds in dB - transform from 0-refrerence VU level
    	} else {
    		if (unit.equals("dB")) {
    			// The left channel uses getZeroRefLeft, whereas the center and LFE mappers use the
    			// right reference. Example: threshold 0, left reference 8 and zero VU 4 give -4.
    			threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
    		} else {
    			if (unit.equals("dBU")) {
        			threshold = threshold - audioData.getZeroRefLeft();
    			}
    		}
    	}
			
		return (value >= threshold);
    }
}
