/*
 * Maps the parent AudioData's phase value into a threshold status. map stores the value, or resets
 * on the invalidValue sentinel. compare judges a value against the status threshold after shifting
 * that threshold by the signal's reference levels.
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

public final class AudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {
	
	private int key;

	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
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
	 * Returns true when the value is at or below the adjusted threshold. For example, a digital
	 * input with unit "dB", threshold -3 and getZeroVuDBFS returning -18 gives th = -21, so -25 is
	 * true and -20 false; a null unit or "dBFS" leaves th as is.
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
				// For analog input, a "dB" threshold loses the right-channel zero reference and
				// gains getZeroVuDBU, a "dBU" one only loses the reference, and any other unit is
				// left unchanged.
				if (unit.equals("dB"))
				{
					th -= audioData.getZeroRefRight();
					th += audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU"))
					th -= audioData.getZeroRefRight();
			}
		}
		
		return value <= th;
		
	}

}
