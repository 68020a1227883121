package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
 * Property <code>silenceLeft</code> mapper.
 */
public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper {

	/**
	 * Constructor.
	 * 
	 * @param theOID OID for this mapper
	 * @param theThresholdStatus the threshold status property for this mapper 
	 * @param index the index of the first mapped byte 
	 * @param theURI The {@linkplain URINode URI} for the underlying parent data property (see {@link AudioData}) 
	 * @param theStatus the corresponding {@link ThresholdStatusData} property 
	 * @param theStatusRegistry the {@linkplain StatusRegistry registry} for global thresholds 
	 * @param debouncer the debouncer to use
	 * @exception DataException if an error occurs
	 */
	public AudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** The property specific mapping method. 
	 * 
	 * @param aReadBuffer the byte buffer from which the data is read
	 * @param timestamp the timestamp is passed on to the property data
	 * @exception DataException if an error occurs
	 */
	public void map( ByteBuffer aReadBuffer , long timestamp ) throws DataException {
		// custom mapping code: extract the masked bits
		int raw = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
		// limit to 126
		maskedValue = Math.max(0, Math.min(126, raw));
		// transformation in -(aTmpValue / 2)
		maskedValue = -(maskedValue/2);
		
		// using custom debouncer method
		int key = debounce(this.maskedValue, timestamp);

		// update the state directly instead of calling setData()
		switch (key) {
		// Only keys 10 and 30 are handled and any other key throws, so a new state in the
		// debouncer needs a case here. The value debounced lies in -63..0: a raw 126 or more gives
		// -63, and a raw 5 gives -2 because the division truncates.
		case 10:
			statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
			break;
		case 30:
			statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
			break;
		default:
			// the debouncer only returns keys defined in the state machine
            throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}

	// custom compare method: the threshold is adjusted to the channel's reference level
	// according to its unit
	protected boolean compare(int value) {
		// parentData must be an AudioData or the cast throws. Returns true when the value is at or
		// below the adjusted threshold.
		AudioData mAudioData = (AudioData)parentData;
		int mThreshold = thresholdStatus.getThreshold();
		String mBaseUnit = thresholdStatus.getUnit();
		// custom code for handling each combination
		if (mBaseUnit != null) {
			// A null or dBFS unit leaves the threshold as configured.
			if (!mBaseUnit.equals("dBFS")){
				// On digital channels only a dB threshold is shifted; any other unit is used
				// unchanged.
				if (mAudioData.isDigital()) {
					if (mBaseUnit.equals("dB")) {
						// For example, -20 dB with getZeroVuDBFS() of -18 gives -38.
						mThreshold = mThreshold + mAudioData.getZeroVuDBFS();
					}	
				} else {
					// Analog channels rebase on the left reference, e.g. -20 dB, zeroRefLeft 4,
					// zeroVuDBU 4 gives -20 - 4 + 4 = -20.
					if (mBaseUnit.equals("dB")) {
						mThreshold = mThreshold - mAudioData.getZeroRefLeft() + mAudioData.getZeroVuDBU();
				    } else if (mBaseUnit.equals("dBU")) {
				    	// A dBU threshold only subtracts the left reference; other units are used
				    	// unchanged.
				    	mThreshold = mThreshold - mAudioData.getZeroRefLeft();
				    }      
				}
			}
		}
		// compare
		return value <= mThreshold;
	}

}
