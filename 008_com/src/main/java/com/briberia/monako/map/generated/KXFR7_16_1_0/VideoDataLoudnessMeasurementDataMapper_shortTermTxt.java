/*
 * Publishes the short-term loudness reading of the parent loudness measurement object as a text
 * status value on each map call.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt
		extends DataDrivenTextStatusMapper {
	private float key;
	public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index,
		TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);	
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// key is declared float, so the reading reaches setData without narrowing. No invalid
		// check is made, so every value is forwarded.
		key = ((LoudnessMeasurementData) data.getParent()).getShortTerm();
		setData(key,timestamp);
	}
}
