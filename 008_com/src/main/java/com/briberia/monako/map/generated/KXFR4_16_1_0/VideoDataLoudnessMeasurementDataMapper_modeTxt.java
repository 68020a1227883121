/*
 * Copies the mode byte of the parent loudness data into a text status property each time map runs,
 * and ignores the read buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {
	private byte key;
	
	public VideoDataLoudnessMeasurementDataMapper_modeTxt(String theOID,TextStatusProperty aModelProperty,int index,TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}
	public  void map(ByteBuffer aReadBuffer,long timestamp) throws DataException{
		// There is no invalid-value check here: every byte, including any sentinel, is passed to
		// setData with the timestamp.
		key = ((LoudnessMeasurementData)data.getParent()).getMode();
		
		setData(key,timestamp);
	}
}
