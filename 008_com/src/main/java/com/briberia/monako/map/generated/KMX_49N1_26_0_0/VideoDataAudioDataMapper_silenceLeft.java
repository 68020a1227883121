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
 * from the peak value of the left channel.
 */
public final class VideoDataAudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {
    
    private int key;
    
    /**
     * Local Constructor
     */
    public VideoDataAudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theStatusProperty,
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
		this.key = ((AudioData)this.data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        // Reads the left channel of the first program. The invalid marker is checked on the raw
        // value, so it resets the status instead of being stored. Example: raw 12 stores -12; raw
        // 100 is clamped to -63.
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
        // Converts the threshold to the stored-value scale. Unlike the other channels, both analog
        // branches use the left-channel zero reference. A null or "dBFS" unit leaves the threshold
        // as is. On digital audio, only "dB" is adjusted, by adding zeroVuDBFS.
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
                // Analog "dB" example: threshold -40, zeroRefLeft 22, zeroVuDBU 4 gives -40 - 22 +
                // 4 = -58. Analog "dBU" example: -40 - 22 = -62.
                if (unit.equals("dB")) {
                    // subtract the zero ref LEFT to convert threshold into dbfs value,  correct for analog case
                    // add the offset value for dbU
                    threshold = threshold - (audioData.getZeroRefLeft()) + audioData.getZeroVuDBU();
                    
                } else if (unit.equals("dBU")){
                    // subtract the zeroRefLeft (dbfs value) from threshold (expressed in dbfs) 
                    // to help with raw signal value
                    threshold -= audioData.getZeroRefLeft();                 
                }
            }
		}
        // Returns true when the value is at or below the adjusted threshold, so equality counts.
        return value <= threshold;
	}
}
