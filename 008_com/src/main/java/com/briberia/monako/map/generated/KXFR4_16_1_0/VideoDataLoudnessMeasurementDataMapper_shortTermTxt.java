/*
 * Feeds the parent loudness data's short-term float into a text status property on each map call,
 * without reading the buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {
	private float key;
	
	public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID,TextStatusProperty aModelProperty,int index,TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}
	public  void map(ByteBuffer aReadBuffer,long timestamp) throws DataException{
		// The field keeps the last value read between calls, and no validity check is made, so any
		// float, NaN included, reaches setData.
		key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
		
			setData((float)key,timestamp);
	}
}
