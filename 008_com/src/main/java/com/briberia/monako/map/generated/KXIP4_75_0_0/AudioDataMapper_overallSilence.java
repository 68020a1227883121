package com.briberia.monako.map.generated.KXIP4_75_0_0;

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
 * Silence status for the highest peak across channels. The level comes from the parent AudioData,
 * not from the read buffer.
 */
public final  class AudioDataMapper_overallSilence
extends DataDrivenThresholdStatusPropertyMapper {

	/**
	 * 
	 * @param theOID
	 * @param theStatusProperty
	 * @param index
	 * @param theURI
	 * @param theStatus
	 * @param theStatusRegistry
	 * @param debouncer
	 * @throws DataException 
	 */
	public AudioDataMapper_overallSilence(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/** 
	 * 
	 * @see com.briberia.monako.data.EntityPropertyData#map(java.nio.ByteBuffer, long)
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		key = ((AudioData)data.getParent()).getMaxPeakValue();	
			// Negates the peak and floors it at -63, so 20 becomes -20 and 80 becomes -63. The
			// byte cast keeps only the low eight bits, so the result stays in -63..127 only while
			// -key is at most 127.
			key = (byte) Math.max(-63, -key);
		setData(key, timestamp);
	}
	
	/**
	 * Compare the given value to the threshold in the data model.
	 * If the value is less than or equal to the threshold this method returns true, else it returns false.
	 * 
	 * Special handling for units dBU and dB
	 * For digital audio, a dB threshold is offset by the ZeroVuDBFS value.
	 * For analog audio, the ZeroRefRight value is subtracted from the threshold,
	 * and a dB threshold is additionally offset by the ZeroVuDBU value.
	 * 
	 * @param value
	 * @return
	 */
	protected boolean compare(int value) {
		AudioData audioData = (AudioData)parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		if(unit != null && !unit.equals("dBFS")) {			
			if(audioData.isDigital()) {
				if(unit.equals("dB"))
					threshold += audioData.getZeroVuDBFS();
			}
			else if(unit.equals("dB"))
				threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
			else if(unit.equals("dBU"))
				threshold -= audioData.getZeroRefRight();
		}
		// Silence is raised at or below the adjusted threshold. For analog "dB" with threshold
		// -20, ZeroRefRight 4 and ZeroVuDBU 6, the threshold becomes -18.
		return (value <= threshold);
	}

	private int key;
}
