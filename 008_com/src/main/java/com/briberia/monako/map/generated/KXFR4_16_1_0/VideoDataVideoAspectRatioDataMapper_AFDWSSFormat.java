/*
 * Publishes the parent aspect ratio data's AFD/WSS format index as an int text status on each map
 * call, ignoring the read buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {
	private int key;
	
	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID,TextStatusProperty aModelProperty,int index,TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}
	public  void map(ByteBuffer aReadBuffer,long timestamp) throws DataException{
		// The parent must be a VideoAspectRatioData or the cast throws; the index is whatever that
		// object holds when this runs, with no range check.
		key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
		
		setData((int)key,timestamp);
	}
}
