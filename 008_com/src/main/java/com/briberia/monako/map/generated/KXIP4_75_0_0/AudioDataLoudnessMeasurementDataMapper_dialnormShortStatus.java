/*
 * Status mapper that takes the parent's dialnorm short-term status and either publishes it or
 * resets the status when it equals the inherited invalid marker.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_dialnormShortStatus extends DataDrivenStatusPropertyMapper
{
	
	/**
	 * Holds the last status byte read from the parent and is overwritten on every call to map.
	 */
	private byte key;
    	

		
//    Constructors
	
    public AudioDataLoudnessMeasurementDataMapper_dialnormShortStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer); 
    }
    
   
	/**
	 * The buffer is ignored. If the parent's value equals invalidValue, the status is reset with
	 * the current timestamp and not set, so an invalid reading clears the previous state instead
	 * of leaving it in place. The parent must be a LoudnessMeasurementData or the cast throws.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
//		 set status to the mapper property, or reset it when the value is invalid
		key = ((LoudnessMeasurementData)data.getParent()).getDialnormShortTermStatus();
		
		if(key != invalidValue)
		{
			setData(key, timestamp);
		}
		else
			reset(timestamp);
		
		
	}

	
	
}
