package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
 * A threshold status driven by the parent AudioData's left-channel peak at position 0.
 */
public final class VideoDataAudioDataMapper_overloadLeft  extends DataDrivenThresholdStatusPropertyMapper {

	/** Current key value */
	private int key;
	
	
	/** 
	 * Constructor. 
	 * 
	 * @param theOID An OID for this mapper
	 * @param theStatusProperty A ThresholdStatusProperty model for this property mapper
	 * @param index the index of the first mapped byte 
	 * @param theURI the URI of the parent {@link AudioData} object
	 * @param theStatus the status data associated with this status property
	 * @param theStatusRegistry The status registry
	 * @param debouncer the debouncer to use
	 * @exception DataException if an error occurs
	 */
	
	public VideoDataAudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** The property specific mapping method. */
	public void map( ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// custom mapping code; read status value from parent: 
        key = ((AudioData)data.getParent()).getPeakValue( 0,  AudioChannelSpaceLocation.LEFT );        
        // invalidValue is compared with the raw peak, before negation.
        if (key != this.invalidValue) {
            // negate the peak value and limit it to no less than -63
            key = (byte) Math.max( -63, -key);
        	setData(key, timestamp);
        } else {
        	reset(timestamp);
        }

	}

	
    /**
     * Returns true at or above the adjusted threshold. On analog channels the threshold is rebased
     * on the left reference, e.g. -20 dB, zeroRefLeft 4, zeroVuDBU 4 gives -20.
     */
    @Override
	protected boolean compare(int value) {
		AudioData mAudioData = (AudioData)parentData;
		int mThreshold = thresholdStatus.getThreshold();
		String mBaseUnit = thresholdStatus.getUnit();
		// custom code for handling each combination
		if (mBaseUnit != null) {
			if (!mBaseUnit.equals("dBFS")){
				if (mAudioData.isDigital()) {
					if (mBaseUnit.equals("dB")) {
						mThreshold = mThreshold + mAudioData.getZeroVuDBFS();
					}	
				} else {
					if (mBaseUnit.equals("dB")) {
						mThreshold = mThreshold - mAudioData.getZeroRefLeft() + mAudioData.getZeroVuDBU();
				    } else if (mBaseUnit.equals("dBU")) {
				    	mThreshold = mThreshold - mAudioData.getZeroRefLeft();
				    }      
				}
			}
		}
		// compare
		return value >= mThreshold;
	}
}
