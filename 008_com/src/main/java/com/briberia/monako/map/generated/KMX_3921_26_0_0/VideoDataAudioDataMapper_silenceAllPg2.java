/*
 * A threshold status mapper that takes the largest peak of channel group 1 from the parent audio
 * entity. It turns that peak into a negative level floored at -63 and feeds it to the inherited
 * threshold logic, or resets the status when the peak equals invalidValue. compare rescales the
 * threshold to the level's scale and matches at or below it.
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

public final class VideoDataAudioDataMapper_silenceAllPg2 extends
		DataDrivenThresholdStatusPropertyMapper
{
	public VideoDataAudioDataMapper_silenceAllPg2(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	private int key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		key = ((AudioData) data.getParent()).getMaxPeakValue(1);
		if(key!=invalidValue)
		{
			// A reading of 40 becomes -40, and anything above 63 becomes -63. The byte cast leaves
			// results from -63 to 127 unchanged.
			key=(byte) Math.max(-63, -key);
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

		// A null unit or dBFS keeps the threshold. For digital audio, only dB shifts, by the
		// zero-VU dBFS level. Analog example: dB threshold -60, right zero reference 4 and zero VU
		// dBU 4 stay at -60, so a level of -63 matches.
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
