/*
 * A threshold status mapper that takes the largest peak of channel group 0 from the parent audio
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

public final class VideoDataAudioDataMapper_silenceAll extends
		DataDrivenThresholdStatusPropertyMapper
{
	public VideoDataAudioDataMapper_silenceAll(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	private int key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		key = ((AudioData) data.getParent()).getMaxPeakValue(0);
		if(key!=invalidValue)
		{
			// A reading of 30 becomes -30, and anything above 63 becomes -63. Every large peak
			// therefore lands on the same floor level. The byte cast leaves results from -63 to
			// 127 unchanged.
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

		// A null unit or dBFS keeps the threshold. Digital dB adds the zero-VU dBFS level, for
		// example -50 with zero VU -18 gives -68, so a level of -63 does not match. Analog dB and
		// dBU use the right zero reference.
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
