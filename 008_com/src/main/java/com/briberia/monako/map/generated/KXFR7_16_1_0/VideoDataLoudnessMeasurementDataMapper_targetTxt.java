/*
 * Publishes the float target value of the parent loudness measurement object as a text status,
 * forwarding every value unfiltered on each map call.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_targetTxt
		extends DataDrivenTextStatusMapper {
	private float key;
	public VideoDataLoudnessMeasurementDataMapper_targetTxt(String theOID, TextStatusProperty aModelProperty, int index,
		TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);	
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Because key is a float, the target is passed on as a float and is not truncated to an
		// integer type at this point.
		key = ((LoudnessMeasurementData) data.getParent()).getTarget();
		setData(key,timestamp);
	}
}
