/*
 * Reports the left-channel peak of the parent AudioData, read with argument 0, as a threshold
 * status. map negates the peak and floors it at -63 before storing it, or resets on the
 * invalidValue sentinel. compare tests a value against a threshold shifted by the input's
 * reference levels.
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

public final class AudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {
	
	private int key;

	public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.L);
		if (key != invalidValue) {
			// The sentinel is checked before the negation so it is never altered. For example, a
			// peak of 7 is stored as -7, and 64 gives -64, which becomes -63.
			key = (byte) Math.max(-63, -key);
			setData(key, timestamp);
		} else
			reset(timestamp);
	}

	/**
	 * Returns true at or above the adjusted threshold, including equality. Unlike the center and
	 * LFE mappers, the analog branches subtract getZeroRefLeft, so the left reference sets where a
	 * "dB" or "dBU" threshold lands.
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
					th -= audioData.getZeroRefLeft();
					th += audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU"))
					th -= audioData.getZeroRefLeft();
			}
		}
		
		return value >= th;
		
	}

}
