/*
 * Copies the getShortTerm float of a LoudnessMeasurementData entity into text status data, taking
 * it from the parent of the inherited data property rather than the read buffer.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * DO NOT MODIFY THIS FILE, IT IS GENERATED!
 */
public final class AudioDataLoudnessMeasurementDataMapper_shortTermTxt
		extends DataDrivenTextStatusMapper
{
	/**
	 * Float from the last map call, overwritten every time.
	 */
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_shortTermTxt( final String theOID,
																final TextStatusProperty aModelProperty,
																final int index,
																final TextStatusData aDataProperty ) throws DataException
	{
		super( theOID, aModelProperty, index, aDataProperty );
	}

	/**
	 * Leaves aReadBuffer unread; the parent must already carry the value.
	 */
	@Override public void map( final ByteBuffer aReadBuffer, final long timestamp ) throws DataException
	{
		// The cast throws ClassCastException unless the parent is a LoudnessMeasurementData.
		key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
		setData( key, timestamp );
	}
}
