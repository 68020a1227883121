/*
 * Turns the parent LoudnessMeasurementData's target into a text status. Each map reads the
 * parent's getTarget value and passes it, with the timestamp, to the inherited setData.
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
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataLoudnessMeasurementDataMapper_targetTxt
 ********************************************/

public final  class VideoDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper
{

	/**
	 * Holds the target last read from the parent, widened to float for setData.
	 */
	private float key;
	
	public VideoDataLoudnessMeasurementDataMapper_targetTxt(
		final String theOID, 
		final TextStatusProperty aModelProperty, 
		final int index, 
		final TextStatusData aDataProperty)
		throws DataException
	{
		super (theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * The buffer is ignored. The parent fills target from its calibration only on its first map
	 * after the recalibrated flag is cleared, so this key stays the same until that happens again.
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		key = ((LoudnessMeasurementData)(data.getParent())).getTarget();
		setData (key, timestamp);
	}
}
