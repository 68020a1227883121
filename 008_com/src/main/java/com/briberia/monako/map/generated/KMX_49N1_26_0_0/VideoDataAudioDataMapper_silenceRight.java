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

import java.nio.ByteBuffer;

/**
 * A Monako PropertyMapper to update the silence status of entity <i>AudioData</i>
 * from the peak value of the right channel.
 */
public final class VideoDataAudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {
    
    private int key;
    
    /**
     * Local Constructor
     */
    public VideoDataAudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theStatusProperty,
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
		this.key = ((AudioData)this.data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
        // Reads the right channel of the first program. The raw value is compared with
        // invalidValue before negation, and a match resets the status. Example: raw 30 stores -30;
        // raw 80 is clamped to -63.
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
        // Puts the threshold on the stored-value scale before comparing. A null or "dBFS" unit
        // skips every adjustment. On digital audio, only "dB" changes, by adding zeroVuDBFS. On
        // analog audio, both branches subtract the right-channel zero reference.
        final AudioData audioData = (AudioData) this.parentData;
		int threshold = this.thresholdStatus.getThreshold();
        final String unit = this.thresholdStatus.getUnit();
		if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    // add the reference value for theThreshold, zero ref should largely be zero,
                    // but if set to something else threshold
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                // Analog "dB" example: threshold -50, zeroRefRight 20, zeroVuDBU 4 gives -50 - 20
                // + 4 = -66. Analog "dBU" example: -50 - 20 = -70.
                if (unit.equals("dB")) {
                    // subtract the zero ref RIGHT to convert threshold into dbfs value,  correct for analog case
                    // add the offset value for dbU
                    threshold = threshold - (audioData.getZeroRefRight()) + audioData.getZeroVuDBU(); 
                    
                } else if (unit.equals("dBU")){
                    // subtract the zeroRefRight (dbfs value) from threshold (expressed in dbfs) 
                    // to help with raw signal value
                    threshold -= audioData.getZeroRefRight();
                }
            }
		}
        // Equality counts as a match.
        return value <= threshold;
	}
	
}
