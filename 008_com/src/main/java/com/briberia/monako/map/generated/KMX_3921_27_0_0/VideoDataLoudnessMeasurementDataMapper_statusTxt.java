/*
 * Turns the parent LoudnessMeasurementData's status byte into a text status. Each map reads the
 * parent's getStatus value and passes it, with the timestamp, to the inherited setData.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/********************************************
 * Generated code for mapper :
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataLoudnessMeasurementDataMapper_statusTxt
 ********************************************/

public final  class VideoDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper
{

	/**
	 * Holds the status byte last read from the parent, as set by the parent's map or reset.
	 */
	private byte key;
	
	public VideoDataLoudnessMeasurementDataMapper_statusTxt(
		final String theOID, 
		final TextStatusProperty aModelProperty, 
		final int index, 
		final TextStatusData aDataProperty)
		throws DataException
	{
		super (theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * The buffer is ignored. The key comes from the parent's current state, so this mapper only
	 * ever sees values the parent has already stored.
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		key = ((LoudnessMeasurementData)(data.getParent())).getStatus();
		setData (key, timestamp);
	}
}
