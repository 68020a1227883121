/*
 * A threshold status mapper that feeds the parent audio entity's phase value into the inherited
 * threshold check. When the value equals invalidValue, it resets the status instead. compare first
 * converts the configured threshold to the scale of the measured value, then reports a match when
 * the value is at or below it.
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

public final class VideoDataAudioDataMapper_mono extends
		DataDrivenThresholdStatusPropertyMapper
{
	public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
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
		// An invalid reading resets the status instead of being compared, so it never takes part
		// in the threshold test.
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

		// A null unit or dBFS leaves the threshold unchanged. For digital audio, only dB is
		// shifted by the zero-VU dBFS level. For analog audio, dB and dBU are shifted by the right
		// zero reference. Example: digital, dB threshold -10 and zero VU -18 give -28.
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
		return value<=threshold;
	}

}
