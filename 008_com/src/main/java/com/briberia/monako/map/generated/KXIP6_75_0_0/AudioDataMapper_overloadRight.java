/*
 * Turns one raw byte from the read buffer into a right-channel overload level and drives a
 * two-state status from it. map decodes the byte at inputIndex into a level between -63 and 0,
 * debounces it, and sets LEVEL_NORMAL or LEVEL_ERROR in statusData according to the key returned.
 * compare shifts the configured threshold by the right channel's references to match the level's
 * scale, and flags an overload when the level is at or above it.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper
{

    public AudioDataMapper_overloadRight(String theOID,
            ThresholdStatusProperty theThresholdStatus,
            int index,
            URINode theURI,
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
			                                         TimeBasedDebouncer debouncer)
            throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // The unsigned byte is halved rounding up, negated and clamped. For example 7 gives 3 + 1
        // = 4, so -4, and 255 gives -128, raised to -63; the byte cast therefore never changes the
        // value.
        maskedValue = (byte)Math.max(-63, -(((aReadBuffer.get(inputIndex)&0xFF) >>> 1) + (aReadBuffer.get(inputIndex)&0xFF&1)));
        // Keys other than 10 and 30 are treated as impossible and raise an IllegalStateException.
        int key = debounce(maskedValue, timestamp);
        switch (key) 
        {		
        	case 10: 
            	statusData.updateState(StatusState.LEVEL_NORMAL, timestamp); 
            	break;		
        	case 30: 
            	statusData.updateState(StatusState.LEVEL_ERROR, timestamp); 
            	break;		
        	default: 
            	throw new IllegalStateException("Programming error: Unknown state key value: " + key);	
        }
    }

    protected boolean compare(int value)
    {
    	AudioData audioData = (AudioData)parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// Null or "dBFS" units leave the threshold untouched. For a digital source only "dB" is
		// moved, by zeroVuDBFS.
		if( unit != null && !unit.equals("dBFS") )
    		{			 
    			if( audioData.isDigital() )
    			{
        			if( unit.equals("dB") )
        			    threshold += audioData.getZeroVuDBFS();
    			}
    			else
    			{  
    			    // Analog example: threshold -20 in "dB", zeroRefRight 2 and zeroVuDBU 18 give
    			    // -20 - 2 + 18 = -4.
    			    if( unit.equals("dB") )
        			    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
        			else if( unit.equals("dBU") )
        			    threshold -= audioData.getZeroRefRight();
    			}
    		} 
  		
		// With -4 as the threshold, a level of -4 or -3 counts as overload and -5 does not.
		return( value >= threshold );
    }
}
