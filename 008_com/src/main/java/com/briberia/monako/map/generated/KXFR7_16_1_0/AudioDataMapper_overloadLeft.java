package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

/**
 * Maps raw data to a ThresholdStatusData data object.
 */
public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper {
	
	/**
	 * Called by the Monako Framework during the parsing of the Model Specific Information (or SAM model file) to
	 * initiate those generator classes that represent Mappers.
	 */
	public AudioDataMapper_overloadLeft(
					String theOID, 
					ThresholdStatusProperty theThresholdStatus, 
					int index, 
					URINode theURI,
					ThresholdStatusData theStatus,
					StatusRegistry theStatusRegistry, 
					TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Perform mapping to property
		maskedValue = (
			Math.max(0,
					Math.min(126, 
						(aReadBuffer.get(inputIndex)  >>> firstBitIndex) & (int) shiftedMask
			))
		);
		
		//Making value Negative as Peak values are stored with Positive values in Raw Data
		maskedValue = -(maskedValue / 2);
		
		// Apply debounce to stabilize data 
		final int key = debounce(maskedValue, timestamp);
		
		// Look for status based on key
		switch(key) {
			
			// Level is within the threshold
			case 10: {
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			}

			// Level has reached the overload threshold
			case 30: {
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			}
			
			// Any other key is unexpected in the ThresholdStatus Mapper context.
			default: {
				// Keys other than 10 and 30 from debounce throw instead of being mapped to a
				// state.
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
			}
			
		}
		
	}

	/**
	 * Perform a compare using the control object and a comparator. The threshold is adjusted according to
	 * its unit in the SAM file and to the digital flag, zero reference and zero-VU calibrations of the
	 * parent audio data.
	 * 
	 * @param value the value to be checked
	 * @return true if the value is greater than or equal to the adjusted threshold
	 */
	@Override
	protected boolean compare(int value) {
		
		// The cast requires the parent data to be AudioData.
		final AudioData audioData = (AudioData)parentData;
		int myValue = thresholdStatus.getThreshold();
		final String unit = thresholdStatus.getUnit();
		
		// A null unit or dBFS uses the threshold unchanged. For digital audio only dB is adjusted,
		// so a dBU threshold stays as is.
		if ((unit != null) && (!unit.equals("dBFS"))) {
			
			if (audioData.isDigital()) {
				
				if (unit.equals("dB")) {
					
					final int peakDB = audioData.getZeroVuDBFS();
					// A digital dB threshold is offset by zero-VU dBFS, for example -10 + 20 = 10.
					myValue += peakDB;
				}
				
			} else {
				
				if (unit.equals("dB")) {
					
					final int leftZeroRef = audioData.getZeroRefLeft();
					// An analog dB threshold has the left zero reference subtracted and zero-VU
					// dBU added, for example -10 - 4 + 18 = 4.
					myValue = myValue - leftZeroRef + audioData.getZeroVuDBU();
					
				} else if (unit.equals("dBU")) {
					
					myValue -= audioData.getZeroRefLeft();
					
				}
				
			}
			
		}
		
		// value is -(raw / 2) from map(), with raw clamped to 0..126 and halved by truncation, so
		// 126 gives -63 and 7 gives -3.
		return (value >= myValue);
	}
	
}
