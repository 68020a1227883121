/*
 * Copies the getMomentaryMax float of a LoudnessMeasurementData entity into text status data,
 * taking it from the parent of the inherited data property rather than the read buffer.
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
public final class AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt
		extends DataDrivenTextStatusMapper
{
	/**
	 * Float from the latest map call, replaced on each call.
	 */
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt( final String theOID,
																   final TextStatusProperty aModelProperty,
																   final int index,
																   final TextStatusData aDataProperty ) throws DataException
	{
		super( theOID, aModelProperty, index, aDataProperty );
	}

	/**
	 * Does not read aReadBuffer; the value is taken as the parent entity holds it now.
	 */
	@Override public void map( final ByteBuffer aReadBuffer, final long timestamp ) throws DataException
	{
		// Throws ClassCastException when the parent is not a LoudnessMeasurementData.
		key = ((LoudnessMeasurementData)data.getParent()).getMomentaryMax();
		setData( key, timestamp );
	}
}
