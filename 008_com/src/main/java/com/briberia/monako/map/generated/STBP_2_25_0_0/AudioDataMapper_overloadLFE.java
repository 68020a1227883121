/*
 * Reports the LFE peak of the parent AudioData, read with argument 0, as a threshold status. map
 * negates the peak and floors it at -63 before storing it, or resets on the invalidValue sentinel.
 * compare tests a value against a threshold shifted by the input's reference levels.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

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

public final class AudioDataMapper_overloadLFE extends DataDrivenThresholdStatusPropertyMapper {
	
	private int key;

	public AudioDataMapper_overloadLFE(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LFE);
		if (key != invalidValue) {
			// Negating only after the sentinel check keeps invalidValue out of the arithmetic. For
			// example, a peak of 30 is stored as -30, and 100 gives -100, which is floored to -63.
			key = (byte) Math.max(-63, -key);
			setData(key, timestamp);
		} else
			reset(timestamp);
	}

	/**
	 * Returns true at or above the adjusted threshold. For example, an analog input with unit
	 * "dB", threshold 2, getZeroRefRight 4 and getZeroVuDBU 6 gives th = 4, so a value of 4 is
	 * true. This LFE mapper also uses the right-channel reference.
	 */
	@Override
	protected boolean compare(int value) {
		
		AudioData audioData = (AudioData)parentData;
		int th = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		
		// Shift the threshold by the reference levels matching its unit
		if ((unit != null) && !unit.equals("dBFS"))
		{
			if (audioData.isDigital())
			{
				if (unit.equals("dB"))
				{
					th += audioData.getZeroVuDBFS();
				}
			}
			else
			{
				if (unit.equals("dB"))
				{
					th -= audioData.getZeroRefRight();
					th += audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU"))
					th -= audioData.getZeroRefRight();
			}
		}
		
		return value >= th;
		
	}

}
