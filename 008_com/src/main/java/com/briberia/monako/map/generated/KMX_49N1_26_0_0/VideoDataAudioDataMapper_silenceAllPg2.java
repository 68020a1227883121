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
 * from the maximum peak value of all channels of the second program.
 */
public final class VideoDataAudioDataMapper_silenceAllPg2 extends DataDrivenThresholdStatusPropertyMapper {
    
    private int key;
    
    /**
     * Local Constructor
     */
    public VideoDataAudioDataMapper_silenceAllPg2(String theOID, ThresholdStatusProperty theStatusProperty,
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
		key = ((AudioData)this.data.getParent()).getMaxPeakValue(1);
		// This is the second program (index 1). The invalid marker is checked before negation, so
		// such a reading resets the status. Example: raw 15 maps to -15; raw 90 is clamped to -63.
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
        // Puts the threshold on the same scale as the stored peak before comparing. A null or
        // "dBFS" unit is left unchanged. On digital audio, a "dBU" threshold is also used
        // unchanged. Analog "dB" example: threshold -30, zeroRefRight 18, zeroVuDBU 4 gives -30 -
        // 18 + 4 = -44. Analog "dBU" example: -30 - 18 = -48.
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
        // A value equal to the adjusted threshold still returns true.
        return value <= threshold;
	}
}
