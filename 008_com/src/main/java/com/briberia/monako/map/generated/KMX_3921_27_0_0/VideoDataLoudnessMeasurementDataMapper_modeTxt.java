/*
 * Turns the mode held by the parent LoudnessMeasurementData into a text status. Each map reads the
 * parent's getMode value and passes it, with the timestamp, to the inherited setData.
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
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataLoudnessMeasurementDataMapper_modeTxt
 ********************************************/

public final  class VideoDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper
{

	/**
	 * Holds the last mode read from the parent. It is overwritten on every map and not read
	 * anywhere else in this class.
	 */
	private byte key;
	
	public VideoDataLoudnessMeasurementDataMapper_modeTxt(
		final String theOID, 
		final TextStatusProperty aModelProperty, 
		final int index, 
		final TextStatusData aDataProperty)
		throws DataException
	{
		super (theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * The buffer is ignored. The value comes from the parent's current state, so it reflects the
	 * parent's most recent map or reset.
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		key = ((LoudnessMeasurementData)(data.getParent())).getMode();
		setData (key, timestamp);
	}
}
