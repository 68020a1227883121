/*
 * A threshold status mapper that reads the parent audio entity's phase value and resets the status
 * whenever that value equals invalidValue. Otherwise, it hands the value to the inherited
 * threshold logic. compare rescales the configured threshold to the measured value's scale and
 * reports a match only when the value lies strictly above it.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_outofphase extends
		DataDrivenThresholdStatusPropertyMapper
{
	public VideoDataAudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	private int key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		key = ((AudioData) data.getParent()).getPhaseValue();
		// An invalid reading resets the status rather than being compared.
		if(key!=invalidValue)
		{
			setData(key, timestamp);
		}
		else
		{
			reset(timestamp);
		}
	}

	@Override
	protected boolean compare(int value)
	{
		AudioData audioData = (AudioData) this.parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();

		// A null unit or dBFS leaves the threshold as configured, and digital audio shifts only dB
		// units. Analog example: dB threshold 4, right zero reference 2 and zero VU dBU 4 give
		// 4-2+4=6, so a value of 7 matches and 6 does not.
		if (unit!=null && !unit.equals("dBFS"))
		{
			if (audioData.isDigital())
			{
				if (unit.equals("dB"))
				{
					threshold += audioData.getZeroVuDBFS();
				}
			} else
			{
				if (unit.equals("dB"))
				{
					threshold = threshold-audioData.getZeroRefRight()+audioData.getZeroVuDBU();
				}
				else if (unit.equals("dBU"))
				{
					threshold = threshold-audioData.getZeroRefRight();
				}
			}
		}
		return value>threshold;
	}

}
