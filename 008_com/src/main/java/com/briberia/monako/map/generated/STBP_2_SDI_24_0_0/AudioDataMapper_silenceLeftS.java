package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;

import java.nio.ByteBuffer;

/**
 * Silence status for the Ls peak of channel index 0. It is raised when the converted peak is at or
 * below the threshold.
 */
public final class AudioDataMapper_silenceLeftS extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	
	public AudioDataMapper_silenceLeftS(String theOID, com.briberia.monako.sam.ThresholdStatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.ThresholdStatusData theStatus, com.briberia.monako.data.spi.StatusRegistry theStatusRegistry, com.briberia.commons.filters.TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((com.briberia.monako.data.entity.AudioData)data.getParent()).getPeakValue(0/*theChannelIndex*/, AudioChannelSpaceLocation.Ls);
		if(key!=invalidValue){
			// Negate and floor at -63 before the byte cast. A peak of 10 gives -10, and a peak of
			// 120 gives -63.
			key =  (byte)Math.max(-63, -key);
			setData(key, timestamp);
		}else{
			// An invalid peak resets the status.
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
		// A null unit or "dBFS" keeps the threshold. For analog input, "dB" gives threshold minus
		// zero ref plus zero VU dBU: -30 - 4 + (-20) = -54.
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
            		thresholdValue = thresholdValue - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
            	// dBU
            	}else if(unit.equals("dBU")){
            		// convert our dBU threshold into dBFS threshold that is delivered from the hardware
            		thresholdValue = thresholdValue - audioData.getZeroRefLeft();
            	}
            }
        }
		return value <= thresholdValue;
	}

}
