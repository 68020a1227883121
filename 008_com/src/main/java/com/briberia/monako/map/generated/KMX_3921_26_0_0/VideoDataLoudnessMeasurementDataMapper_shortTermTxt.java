/*
 * Publishes the parent loudness data's short-term value, the unsigned word already divided by -10,
 * as a text-status key. It reads nothing from the buffer, so it depends on the parent mapper
 * having run first.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final  class  VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends  DataDrivenTextStatusMapper {
	
				private float key;
	
	public  VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID , TextStatusProperty aModelProperty , int index , TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index,aDataProperty);
	}
	
	public void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The key is a float, so a raw value of 230 arrives here as -23.0.
		key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();		
		setData(key, timestamp);
	}

}
