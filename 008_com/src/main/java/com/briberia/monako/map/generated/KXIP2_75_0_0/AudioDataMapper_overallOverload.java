package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overallOverload extends
		DataDrivenThresholdStatusPropertyMapper {
	private int key;

	public AudioDataMapper_overallOverload(String theOID, ThresholdStatusProperty theStatusProperty, int index,
		URINode theURI, 
		ThresholdStatusData theStatus,
		StatusRegistry theStatusRegistry,
		TimeBasedDebouncer debouncer) 
		throws DataException{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	// Inverted values: we fire an alarm as soon as the reading is greater than or equal to
	// the threshold!
	protected boolean compare(final int value){
		final AudioData audioData = ((AudioData)parentData);
		// Brings the threshold onto the value's scale according to its unit. A null unit, dBFS or
		// any unit not handled below uses the threshold unchanged. Example: digital, -10 dB with a
		// 0 VU level of -20 dBFS gives -30.
		int threList = thresholdStatus.getThreshold();
		final String unit = thresholdStatus.getUnit();
		if (unit != null && !unit.equals("dBFS")){
			if (audioData.isDigital()){
				// Digital audio: a dB threshold is converted to dBFS
				if (unit.equals("dB")){
					threList = threList + audioData.getZeroVuDBFS();
				}
			}
			else {
				// Analog audio: a dB threshold is shifted by the right reference level and the 0 VU dBU level,
				// a dBU threshold by the right reference level only
				if (unit.equals("dB")){
					// Example: 6 dB with a right reference of 10 and a 0 VU level of 4 dBU gives 6
					// - 10 + 4 = 0.
					threList = threList - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU")){
					threList = threList - audioData.getZeroRefRight();
				}
			}
			
		}
		return value >= threList;
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
		// Reads the parent's already decoded maximum peak, so the parent must be mapped first. The
		// peak is then negated and floored at -63: 20 gives -20, and 70 gives -63.
		key = ((AudioData)data.getParent()).getMaxPeakValue();
		// Negate the peak and keep it no lower than -63
		key = (byte) Math.max(-63,-key);		 
		setData(key,timestamp);
	}
 }
