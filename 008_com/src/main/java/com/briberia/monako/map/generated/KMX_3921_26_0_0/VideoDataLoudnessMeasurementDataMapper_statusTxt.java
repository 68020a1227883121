/*
 * Publishes the parent loudness data's status byte as a text-status key. It reads nothing from the
 * buffer and relies on the parent mapper having already stored the decoded status in the shared
 * parent object.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final  class  VideoDataLoudnessMeasurementDataMapper_statusTxt extends  DataDrivenTextStatusMapper {
	
				private byte key;
	
	public  VideoDataLoudnessMeasurementDataMapper_statusTxt(String theOID , TextStatusProperty aModelProperty , int index , TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index,aDataProperty);
	}
	
	public void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast needs the parent to be a LoudnessMeasurementData; otherwise it throws
		// ClassCastException.
		key = ((LoudnessMeasurementData)data.getParent()).getStatus();		
		setData(key, timestamp);
	}

}
