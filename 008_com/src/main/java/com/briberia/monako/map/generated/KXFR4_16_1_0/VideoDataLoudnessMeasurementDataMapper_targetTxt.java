/*
 * Feeds the parent loudness data's target float into a text status property on each map call,
 * reading nothing from the buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper {
	private float key;
	
	public VideoDataLoudnessMeasurementDataMapper_targetTxt(String theOID,TextStatusProperty aModelProperty,int index,TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}
	public  void map(ByteBuffer aReadBuffer,long timestamp) throws DataException{
		// Unlike the target status mappers, there is no invalidValue test, so every value read is
		// stored with the timestamp.
		key = ((LoudnessMeasurementData)data.getParent()).getTarget();
		
			setData((float)key,timestamp);
	}
}
