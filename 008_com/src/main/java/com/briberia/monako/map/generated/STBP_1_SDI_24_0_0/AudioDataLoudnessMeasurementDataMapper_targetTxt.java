/*
 * Copies the getTarget float of a LoudnessMeasurementData entity into text status data, taking it
 * from the parent of the inherited data property and not from the read buffer.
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
public final class AudioDataLoudnessMeasurementDataMapper_targetTxt
		extends DataDrivenTextStatusMapper
{
	/**
	 * Holds the float most recently handed to setData.
	 */
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_targetTxt( final String theOID,
															 final TextStatusProperty aModelProperty,
															 final int index,
															 final TextStatusData aDataProperty ) throws DataException
	{
		super( theOID, aModelProperty, index, aDataProperty );
	}

	/**
	 * Reads nothing from aReadBuffer; the parent entity must hold the value already.
	 */
	@Override public void map( final ByteBuffer aReadBuffer, final long timestamp ) throws DataException
	{
		// Throws ClassCastException if the parent is not a LoudnessMeasurementData.
		key = ((LoudnessMeasurementData)data.getParent()).getTarget();
		setData( key, timestamp );
	}
}
