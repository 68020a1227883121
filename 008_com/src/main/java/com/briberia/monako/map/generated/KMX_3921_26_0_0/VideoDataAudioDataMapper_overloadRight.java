/*
 * A threshold status mapper that takes the right-channel peak of the first channel group from the
 * parent audio entity. It turns that peak into a negative level floored at -63 and passes it to
 * the inherited threshold logic, or resets the status when the peak equals invalidValue. compare
 * rescales the threshold, using the right zero reference for analog audio, and matches at or above
 * it.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

public final class VideoDataAudioDataMapper_overloadRight extends
		DataDrivenThresholdStatusPropertyMapper
{
	public VideoDataAudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	private int key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
		if(key!=invalidValue)
		{
			// Negating makes larger peak readings lower levels, and the floor stops at -63. For
			// example, a reading of 15 gives -15 and a reading of 90 gives -63. The byte cast
			// leaves results from -63 to 127 unchanged.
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

		// A null unit or dBFS keeps the threshold. Digital dB adds the zero-VU dBFS level. Analog
		// example: dBU threshold -2 with right zero reference 3 gives -5, so a level of -5
		// matches.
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
		return value>=threshold;
	}

}
