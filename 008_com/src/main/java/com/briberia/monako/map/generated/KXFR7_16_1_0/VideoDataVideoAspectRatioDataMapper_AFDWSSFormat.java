/*
 * Publishes the AFD/WSS format index held by the parent aspect ratio data object as a text status
 * on each map call.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat
		extends DataDrivenTextStatusMapper {
	private int key;
	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty, int index,
		TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);	
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The index is taken from the parent as it stands when map runs and is forwarded without
		// any invalid-value check.
		key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
		setData(key,timestamp);
	}
}
