/*
 * Publishes the parent loudness data's target as a text-status key. The target comes from the
 * "target" calibration, which the parent mapper copies in on its first map call, so it does not
 * change with the buffer content.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final  class  VideoDataLoudnessMeasurementDataMapper_targetTxt extends  DataDrivenTextStatusMapper {
	
				private float key;
	
	public  VideoDataLoudnessMeasurementDataMapper_targetTxt(String theOID , TextStatusProperty aModelProperty , int index , TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index,aDataProperty);
	}
	
	public void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The calibration was cut down to int when stored; here it is widened to a float key, so
		// 23 becomes 23.0f.
		key = ((LoudnessMeasurementData)data.getParent()).getTarget();		
		setData(key, timestamp);
	}

}
