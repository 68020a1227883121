/*
 * Publishes the mode of the parent loudness data as a text-status key. map ignores the buffer and
 * reads the value from the parent object, so the value is only current after the parent mapper has
 * filled that object.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final  class  VideoDataLoudnessMeasurementDataMapper_modeTxt extends  DataDrivenTextStatusMapper {
	
				private byte key;
	
	public  VideoDataLoudnessMeasurementDataMapper_modeTxt(String theOID , TextStatusProperty aModelProperty , int index , TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index,aDataProperty);
	}
	
	public void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast needs the parent to be a LoudnessMeasurementData; otherwise it throws
		// ClassCastException.
		key = ((LoudnessMeasurementData)data.getParent()).getMode();		
		setData(key, timestamp);
	}

}
