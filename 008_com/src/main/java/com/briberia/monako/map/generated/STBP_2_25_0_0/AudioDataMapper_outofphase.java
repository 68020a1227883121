/*
 * Maps the parent AudioData's phase value into a threshold status. map stores the value, or resets
 * on the invalidValue sentinel. compare tests a value against the status threshold once that
 * threshold is shifted by the input's reference levels.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper {
	
	private int key;

	public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData) data.getParent()).getPhaseValue();
		if (key != invalidValue)
			setData(key, timestamp);
		else
			reset(timestamp);
	}

	/**
	 * Returns true only when the value is strictly above the adjusted threshold, so equality is
	 * false. For example, an analog input with unit "dBU", threshold 0 and getZeroRefRight
	 * returning 4 gives th = -4, so -3 is true and -4 false.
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
				// A digital "dB" threshold is moved by getZeroVuDBFS. A digital "dBU" threshold,
				// or any unit other than "dB" and "dBU", keeps its raw value.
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
		
		return value > th;
		
	}

}
