/*
 * Right-channel counterpart of the left overload mapper. map clamps the bit field to 0..126,
 * halves and negates it, debounces it, and stores LEVEL_NORMAL or LEVEL_ERROR. compare shifts the
 * threshold by the right-channel reference held in the parent AudioData and is met at or above it.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

public final class AudioDataMapper_overloadRight extends 
	ThresholdStatusMapper {

	public AudioDataMapper_overloadRight(final String theOID, 
			final ThresholdStatusProperty theThresholdStatus, final int index, URINode theURI,
			ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        int rawValue = (aReadBuffer.get(this.inputIndex) >>> this.firstBitIndex & ((int)(this.shiftedMask)));
        // Clamping first bounds the derived level to the range -63..0.
        this.maskedValue = (Math.max(0, Math.min(126, rawValue)));

        // For example, a field of 100 becomes -50.
        this.maskedValue =  - (int) (this.maskedValue / 2);

        int state = debounce(this.maskedValue, timestamp);

        switch (state) {
	    case 10:
	    	this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
	    	break;
	    case 30:
	    	this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
	    	break;
	default:
		throw new IllegalStateException("Programming error: Unknown state key value: "+state);
        }
	}

	protected boolean compare(int value) {
	    // Parent data is of type com.briberia.monako.data.entity.AudioData
	    AudioData audioData = (AudioData)parentData;
	    
	    int _threshold = thresholdStatus.getThreshold();
	    
	    String _unit = thresholdStatus.getUnit();
	    // Nothing is adjusted for a null or dBFS unit. A digital source adjusts only dB, and an
	    // analog source adjusts dB and dBU.
	    if (_unit != null && !_unit.equals("dBFS")) {
		    if (audioData.isDigital()) {
		    	if (_unit.equals("dB")) {
		    		_threshold += audioData.getZeroVuDBFS();
		    	}
		    } else {
		    	if (_unit.equals("dB")) {
		    		_threshold += audioData.getZeroVuDBU() - audioData.getZeroRefRight();
		    	} else if (_unit.equals("dBU")) {
		    		// Example: with zeroRefRight 6, a threshold of -8 dBU becomes -14.
		    		_threshold -= audioData.getZeroRefRight();
		    	}
		    }
	    }
	    
	    // A value equal to the adjusted threshold already counts as reached.
	    return value >= _threshold;
	}
}
