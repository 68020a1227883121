package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Silence threshold mapper driven by the max peak at index 0 of the parent AudioData, not by bytes
 * from the read buffer.
 */
public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper {


private int key;		// Temporary rolling key

public VideoDataAudioDataMapper_silenceAll( String theOID,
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

	key = ((AudioData) data.getParent()).getMaxPeakValue(0);

	// -----------------------------------------------------------------------
	if (key != invalidValue) {

		// A peak of 20 becomes -20 and any peak above 63 becomes -63, so the level never goes
		// below -63 before it is narrowed to a byte.
		key = (byte)Math.max(-63,-key);		// negate the peak level and clamp it at -63
		
		// Only valid peaks reach setData. A peak equal to invalidValue resets the status instead.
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
						level = (level - audioData.getZeroRefRight());
					}
				}

					
			}
		}
	}		
	// True at or below the adjusted level, so -40 against -30 matches.
	return value <= level;
}

}
