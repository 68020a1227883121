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

public final class AudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper
{
    private int key;

    public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // This uses the same getPhaseValue as the out-of-phase mapper. The two differ only in the
        // test made in compare.
        key = ((AudioData)data.getParent()).getPhaseValue();
        if (key != invalidValue) {
        	setData(key,timestamp);
        } else {
        	reset(timestamp);
        }
    }
    
    /**
     * Returns true when the phase value is at or below the unit-adjusted threshold. A unit other
     * than dB, dBU or dBFS leaves the threshold unchanged, and the non-digital path uses the
     * right-channel zero reference.
     */
    @Override
    protected boolean compare(int value) {
    	AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
    	
		String unit = thresholdStatus.getUnit();
		
		// If units are null, or we use dBFS - use values directly
		if (unit == null || unit.equals("dBFS"))
			return (value <= threshold);
		
		// If units are dBU and audio is digital - compare directly
		// if audio is digital we check against the VU value
    	if (audioData.isDigital()) {
			if (unit.equals("dB")) {
				threshold += audioData.getZeroVuDBFS();
			}
    	// if audio is nonline, and thresholds in dB - transform from 0-refrerence VU level
    	} else {
    		if (unit.equals("dB")) {
    			// Example: threshold 2 dB, right zero reference 10 and zero VU 4 dBU give 2 - 10 +
    			// 4 = -4.
    			threshold = threshold - audioData.getZeroRefRight()+ audioData.getZeroVuDBU();
    		} else {
    			if (unit.equals("dBU")) {
        			threshold = threshold - audioData.getZeroRefRight();
    			}
    		}
    	}
			
		return (value <= threshold);
    }
}
