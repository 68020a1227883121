/*
 * Text mapper that turns the parent LoudnessMeasurementData's dialnorm value into a text status;
 * it never reads the buffer.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt extends DataDrivenTextStatusMapper
{

	/**
	 * Holds the most recent value read from the parent and is overwritten on each call to map.
	 */
	private int key;	

		
//    Constructors
	
    public AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty); 
    }
	
	
	/**
	 * The buffer is ignored, and the parent must be a LoudnessMeasurementData or the cast throws.
	 * setData receives the int value and the timestamp and turns them into text.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
//		 set status to the mapper property
		key = ((LoudnessMeasurementData)data.getParent()).getDialnorm();
		

		 setData(key, timestamp);
		
	}

	
}
