package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * This class is an automatically generated Mapping Invoker instance for
 * audioData's silence property.
 */
public final class VideoDataAudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {

	/**
	 * Holds the level from the last map call; every call overwrites it.
	 */
	private int key;
	/**
	 * Create a new Mapper instance.
	 * @param theOID the probe's OID.
	 * @param theStatusProperty ThresholdStatusProperty reference.
	 * @param index index into the data buffer where this property's data was captured
	 * @param theURI URI.
	 * @param theStatus an entity status reference.
	 * @param theStatusRegistry a status registry.
	 * @param debouncer a debouncer.
	 * @throws DataException on error.
	 */
	public VideoDataAudioDataMapper_silenceLeft(
			String theOID,
            ThresholdStatusProperty theStatusProperty, 
            int index, 
            URINode theURI, 
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Takes the left channel's peak from the parent AudioData, not from aReadBuffer.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// first, look up the channel's peak value
		
		key = ((AudioData)data.getParent()).getPeakValue(
				0, AudioChannelSpaceLocation.LEFT		);
		
		// A peak equal to invalidValue means this channel has no reading, so the property is reset
		// instead of set.
		if(key != invalidValue) {
			// negate, clamp to -63 and truncate to byte
			key = (byte)Math.max(-63, -key);
        	// A peak of 20 is stored as -20, and a peak of 90 is held at -63, so no stored level
        	// is below -63.
        	setData(key, timestamp);
		}
		else {
			reset(timestamp);
		}
	}

	//
	// Threshold comparison
	//

	@Override
	protected boolean compare(int value) {
		AudioData audioData = (AudioData)parentData;
		
  		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// A null unit or "dBFS" leaves the threshold as configured. Digital audio shifts only "dB"
		// thresholds. Analog audio shifts "dB" and "dBU" thresholds. Any other unit is used
		// unchanged.
		if(unit != null && !unit.equals("dBFS") /*the default*/) {
			if(audioData.isDigital()) {
				if(unit.equals("dB")) {
					// dB is relative to 0VU in dBFS
					threshold += audioData.getZeroVuDBFS();
				}
			}
			else {
				// For analog audio both units are offset by the left zero reference, and dB is
				// also offset by the 0VU level in dBU.
				if(unit.equals("dB")) {
					// dB is relative to 0VU
					threshold -= audioData.getZeroRefLeft();
					threshold += audioData.getZeroVuDBU();
				}
				else if(unit.equals("dBU")) {
					// dBU is relative to 0dBu
					threshold -= audioData.getZeroRefLeft();
				}
			}
		}

		// A level at or below the threshold counts as silence. For example, -63 against -60 is
		// silent.
		return (value <= threshold);
	}
}
