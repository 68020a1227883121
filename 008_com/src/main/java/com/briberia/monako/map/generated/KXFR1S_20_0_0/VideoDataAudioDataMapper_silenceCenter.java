package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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

/**
 * Silence threshold mapper fed from the CENTER peak at index 0 of the parent AudioData, not from
 * the read buffer.
 */
public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper {


private int key;		// Temporary rolling key

public VideoDataAudioDataMapper_silenceCenter( String theOID,
					    ThresholdStatusProperty theStatusProperty,
					    int index,
					    URINode theURI,
					    ThresholdStatusData theStatus,
					    StatusRegistry theStatusRegistry,
					    TimeBasedDebouncer debouncer) 
throws DataException
{
	super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	
	
}

/**
 * Map the peak level of the parent audio data to the thresholdStatus properties.
 */
public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
{
	// -----------------------------------------------------------------------
	// Reading & Mapping
	// -----------------------------------------------------------------------

	key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.CENTER);

	// -----------------------------------------------------------------------
	if (key != invalidValue) {

		// negate the peak level and clamp it at -63
		key = (byte)Math.max(-63,-key);

		// Only valid peaks reach setData. A peak of 20 is stored as -20, and any peak above 63 as
		// -63.
		setData( key, timestamp);
	}
	else
		reset(timestamp);
}


/**
 * Do the threshold comparison. AudioData is the parentData. 
 * 
 */
protected boolean compare(int value)
{
	AudioData audioData = (AudioData)parentData;
	int level = thresholdStatus.getThreshold();
	String unit = thresholdStatus.getUnit();

	// A null or dBFS unit leaves the threshold unchanged. So does a dBU unit on digital audio.
	if (unit != null)
	{
		if (!unit.equals("dBFS"))
		{
			if (audioData.isDigital())
			{		
				/* 	A dB threshold is relative to the zero VU level,
				 *  so the zero VU level in dBFS is added to it.
				 */
						
				if (unit.equals("dB"))
				{
					// A -10 dB threshold with zero VU at -20 dBFS compares against -30.
					level = (level + audioData.getZeroVuDBFS());
				}
			}
			else
			{
				/* 	A dB threshold is relative to the zero VU level in dBU,
				 *  a dBU threshold is shifted by the zero reference.
				 */
						
				if (unit.equals("dB"))
				{
					level = (level - audioData.getZeroRefRight()+ audioData.getZeroVuDBU());
				}
				else
				{
					if (unit.equals("dBU"))
					{
						// A -50 dBU threshold with zero reference 4 compares against -54.
						level = (level - audioData.getZeroRefRight());
					}
				}

					
			}
		}
	}		
	// True at or below the adjusted level, so -60 against -54 matches.
	return value <= level;
}

}
