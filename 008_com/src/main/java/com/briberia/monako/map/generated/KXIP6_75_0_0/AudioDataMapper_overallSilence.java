/*
 * Derives a silence status for the overall audio level from the parent AudioData rather than from
 * the read buffer. map takes the largest peak value, negates it, clamps it at -63 and hands the
 * result to the inherited setData. compare decides whether a level counts as silent. It first
 * converts the configured threshold into the level's scale, based on the threshold's unit and on
 * whether the source is digital or analog, and then tests the level against it.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overallSilence extends DataDrivenThresholdStatusPropertyMapper
{
	/**
	 * Last level computed by map. It is overwritten on every call and read nowhere else in this
	 * class.
	 */
	private int key;

	
	public AudioDataMapper_overallSilence(String theOID,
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
		// The read buffer is not used; the level reflects whatever maximum peak the parent
		// AudioData holds at this moment.
		key = ((AudioData)data.getParent()).getMaxPeakValue();
		// Invert value and clamp it to -63
		key = (byte)Math.max(-63, -key);
		setData(key, timestamp);
 	}

	protected boolean compare(int value)
	{
		AudioData audioData = (AudioData)parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// A null unit or "dBFS" keeps the threshold as configured. Other units are shifted below,
		// and a unit not matched there also stays unchanged.
		if( unit != null && !unit.equals("dBFS") )
		{			 
			if( audioData.isDigital() )
    			{
        			if( unit.equals("dB") )
        			    threshold += audioData.getZeroVuDBFS();
    			}
    			else
    			{  
    			    // The analog branch uses the right channel's zero reference. Example:
    			    // threshold -40 in "dB", zeroRefRight 4 and zeroVuDBU 18 give -40 - 4 + 18 =
    			    // -26.
    			    if( unit.equals("dB") )
        			    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
        			else if( unit.equals("dBU") )
        			    threshold -= audioData.getZeroRefRight();
    			}
    		}
 		
		// Silence is inclusive, so with -26 a level of -30 or -26 counts and -20 does not.
		return( value <= threshold );
	}

}
