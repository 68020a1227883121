/*
 * Passes the parent's status byte to a text status on each map call, without reading the buffer.
 * The loudness mapper in this package sets that byte from bit 7 of its status byte, so it is 0 or
 * 1 after map, or the property's initial value after reset.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper
{
	private byte key;
	
	
	public VideoDataLoudnessMeasurementDataMapper_statusTxt( final String theOID, TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException
	{
		super(theOID,aModelProperty, index, aDataProperty);
	}
	
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		key = ((LoudnessMeasurementData)data.getParent()).getStatus();
	
		setData(key, timestamp);
	}
	
}
