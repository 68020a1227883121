/*
 * Turns the parent LoudnessMeasurementData's short-term loudness into a text status. Each map
 * reads the parent's getShortTerm value and passes it, with the timestamp, to the inherited
 * setData.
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
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataLoudnessMeasurementDataMapper_shortTermTxt
 ********************************************/

public final  class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper
{

	/**
	 * Holds the float loudness last read from the parent, already scaled by -10 in the parent's
	 * map or reset.
	 */
	private float key;
	
	public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(
		final String theOID, 
		final TextStatusProperty aModelProperty, 
		final int index, 
		final TextStatusData aDataProperty)
		throws DataException
	{
		super (theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * The buffer is ignored. The key is whatever the parent holds at call time, so it tracks the
	 * parent's latest map or reset.
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		key = ((LoudnessMeasurementData)(data.getParent())).getShortTerm();
		setData (key, timestamp);
	}
}
