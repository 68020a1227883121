/*
 * Text mapper that turns the mode byte of the parent LoudnessMeasurementData into a text status;
 * it never reads the buffer.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper
{

	/**
	 * Holds the most recent mode byte from the parent and is overwritten on every call to map.
	 */
	private byte key;	

		
//    Constructors
	
    public AudioDataLoudnessMeasurementDataMapper_modeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty); 
    }
	
	
	/**
	 * The buffer is ignored, and the parent must be a LoudnessMeasurementData or the cast throws.
	 * The value goes to setData on every call, with no check against an invalid marker.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
//		 set status to the mapper property
		key = ((LoudnessMeasurementData)data.getParent()).getMode();
		

		 setData(key, timestamp);
		
	}

	
}
