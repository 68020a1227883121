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
 * from the peak value of the center channel.
 */
public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper {
	
	private int key;
	
    /**
     * Local Constructor
     */
    public VideoDataAudioDataMapper_silenceCenter(String theOID, ThresholdStatusProperty theStatusProperty,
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
        key = ((AudioData)this.data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.CENTER);
        // Reads the center channel of the first program. The raw reading is compared with
        // invalidValue before negation. Example: raw 25 stores -25; raw 64 is clamped to -63; an
        // invalid reading resets the status.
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
        // Converts the threshold to the stored-value scale, then tests value <= threshold. The
        // center channel uses the right-channel zero reference in both analog branches. A null or
        // "dBFS" unit skips every adjustment. On digital audio, only "dB" adds zeroVuDBFS.
        final AudioData audioData = (AudioData) this.parentData;
		int threshold = this.thresholdStatus.getThreshold();
        final String unit = this.thresholdStatus.getUnit();
        // threshold adjustment here
		if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    // add the reference value for theThreshold, zero ref should largely be zero,
                    // but if set to something else threshold
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                // Analog "dB" example: threshold -45, zeroRefRight 20, zeroVuDBU 4 gives -45 - 20
                // + 4 = -61. Analog "dBU" example: -45 - 20 = -65. Any other unit leaves the
                // threshold unchanged.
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
        return value <= threshold;
	}
	
}
