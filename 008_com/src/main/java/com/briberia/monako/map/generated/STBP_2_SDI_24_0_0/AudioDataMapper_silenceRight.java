package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;

import java.nio.ByteBuffer;

/**
 * Silence status for the R peak of channel index 0. It is raised when the converted peak is at or
 * below the threshold.
 */
public final class AudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	
	public AudioDataMapper_silenceRight(String theOID, com.briberia.monako.sam.ThresholdStatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.ThresholdStatusData theStatus, com.briberia.monako.data.spi.StatusRegistry theStatusRegistry, com.briberia.commons.filters.TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((com.briberia.monako.data.entity.AudioData)data.getParent()).getPeakValue(0/*theChannelIndex*/, AudioChannelSpaceLocation.R);
		if(key!=invalidValue){
			// Negate and floor at -63 before the byte cast. A peak of 50 gives -50, and a peak of
			// 63 or more gives -63.
			key =  (byte)Math.max(-63, -key);
			setData(key, timestamp);
		}else{
			// An invalid peak clears the status.
			reset(timestamp);
		}
	}

	/**
	 * @return
	 *      <code>true</code> if ths status Threshold has been reached
	 */
	protected boolean compare(final int value){
		AudioData audioData = (com.briberia.monako.data.entity.AudioData)parentData;
		int thresholdValue = thresholdStatus.getThreshold();
		// Check Unit - dBFS or dB is always to data dBFS
		String unit = thresholdStatus.getUnit();
		// A null unit or "dBFS" skips conversion. For digital input, "dB" adds the zero VU dBFS
		// offset: -45 with -18 gives -63. For analog input, "dBU" only subtracts the zero ref.
		if (unit != null && !unit.equals("dBFS")){
            // Check Digital/Analog
            if(audioData.isDigital()){
            	// dBFS
            	if(unit.equals("dB")){
                	// convert our dB threshold into dBFS threshold that is delivered from the hardware
            		thresholdValue = thresholdValue + audioData.getZeroVuDBFS();
            	}
            }else{
            	// Analog
            	// dB
            	if(unit.equals("dB")){
                	// convert our dB threshold into dBFS threshold that is delivered from the hardware
            		thresholdValue = thresholdValue - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            	// dBU
            	}else if(unit.equals("dBU")){
            		// convert our dBU threshold into dBFS threshold that is delivered from the hardware
            		thresholdValue = thresholdValue - audioData.getZeroRefRight();
            	}
            }
        }
		return value <= thresholdValue;
	}

}
