package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * A Monako PropertyMapper to update the silence status of entity <i>AudioData</i>
 * from the maximum peak value of all channels of the first program.
 */
public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper {
    
    private int key;
    
    /**
     * Local Constructor
     */
    public VideoDataAudioDataMapper_silenceAll(String theOID, ThresholdStatusProperty theStatusProperty,
                                   int index,
	                               URINode theURI,
	                               ThresholdStatusData theStatus,
	                               final StatusRegistry theStatusRegistry,
	                               final TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty,index,
		      theURI, theStatus, theStatusRegistry, debouncer);

	}
	
	/**
	 * Perform the actual mapping into the monako data model.
	 */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // get raw data
		key = ((AudioData)this.data.getParent()).getMaxPeakValue(0);
        // The invalid marker is tested on the raw reading, before negation, so it resets the
        // status instead of being clamped. Example: raw 20 becomes -20; raw 70 becomes max(-63,
        // -70) = -63.
        if (key != this.invalidValue) {
            // negate the raw value and limit it to no less than -63
            key = (byte) Math.max(-63, -key);
            // set the data
            this.setData(key, timestamp);
	    } else {
	        // invalid value: reset the status
	        this.reset(timestamp);
	    }
	}
		
	/**
	 * protected template method for the threshold comparison
	 */
	protected boolean compare(int value) {
        // Moves the threshold into the stored-value scale, then reports a match when the value is
        // at or below it. A null or "dBFS" unit uses the threshold as is. Digital audio adjusts
        // only "dB" thresholds. Analog audio uses the right-channel zero reference for every
        // channel. Example: analog, "dB", threshold -40, zeroRefRight 20, zeroVuDBU 4 gives -40 -
        // 20 + 4 = -56.
        final AudioData audioData = (AudioData) this.parentData;
		int threshold = this.thresholdStatus.getThreshold();
        final String unit = this.thresholdStatus.getUnit();
		// Unit and threshold are read on every call, so a change to the threshold status applies
		// at the next comparison.
		if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    // add the reference value for theThreshold, zero ref should largely be zero,
                    // but if set to something else threshold
                    threshold += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                // subtract the zero ref RIGHT to convert threshold into dbfs value,  correct for analog case
                // add the offset value for dbU
                threshold = threshold - (audioData.getZeroRefRight()) + audioData.getZeroVuDBU();

            } else if (unit.equals("dBU")){
                // subtract the zeroRefRight (dbfs value) from threshold (expressed in dbfs) 
                // to help with raw signal value
                threshold -= audioData.getZeroRefRight();
            }
		}
        // Equality counts as a match.
        return value <= threshold;
	}
}
