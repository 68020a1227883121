/*
 * Derives a right-channel silence status from the parent AudioData's peak value instead of from
 * the read buffer. map fetches the right peak. If the peak is valid, map negates it, clamps it at
 * -63 and hands it to setData; if it equals invalidValue, map resets the status with the
 * timestamp. compare converts the configured threshold using the right channel's references and
 * reports silence for levels at or below it.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

public final class AudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper
{
	/**
	 * Last level computed by map. It is overwritten each call and read nowhere else.
	 */
	private int key;
	
	
	public AudioDataMapper_silenceRight(String theOID,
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


	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{		
		// The peak is taken from the parent entity for the right channel; the read buffer is not
		// consulted.
		key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
		// An unavailable peak, marked by invalidValue, resets the status instead of being
		// converted and passed to setData.
		if( key != invalidValue )
		{
			// Invert value and clamp it to -63
			key = (byte)Math.max(-63, -key);
			// Example: a peak of 5 becomes -5, while 64 becomes -64 and is clamped to -63.
			setData(key, timestamp);
		}
		else
		{
			reset(timestamp);
		}
    }

	protected boolean compare(int value)
	{
		AudioData audioData = (AudioData)parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// Null or "dBFS" units keep the configured threshold. For digital sources only "dB" is
		// shifted, by zeroVuDBFS.
		if( unit != null && !unit.equals("dBFS") )
    		{			 
    			if( audioData.isDigital() )
    			{
        			if( unit.equals("dB") )
        			    threshold += audioData.getZeroVuDBFS();
    			}
    			else
    			{  
    			    // Analog example: threshold -50 in "dBU" and zeroRefRight 3 give -50 - 3 =
    			    // -53.
    			    if( unit.equals("dB") )
        			    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
        			else if( unit.equals("dBU") )
        			    threshold -= audioData.getZeroRefRight();
    			}
    		}
  		
		// With -53 as the threshold, a level of -53 or -63 counts as silent and -52 does not.
		return( value <= threshold );
	}

}
