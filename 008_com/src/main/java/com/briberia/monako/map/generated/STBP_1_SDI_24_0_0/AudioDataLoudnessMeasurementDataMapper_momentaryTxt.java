/*
 * Copies the getMomentary float of a LoudnessMeasurementData entity into text status data, reading
 * it from the parent of the inherited data property, not from the buffer.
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
public final class AudioDataLoudnessMeasurementDataMapper_momentaryTxt
		extends DataDrivenTextStatusMapper
{
	/**
	 * Stores the float most recently given to setData.
	 */
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_momentaryTxt( final String theOID,
																final TextStatusProperty aModelProperty,
																final int index,
																final TextStatusData aDataProperty ) throws DataException
	{
		super( theOID, aModelProperty, index, aDataProperty );
	}

	/**
	 * Ignores aReadBuffer; the parent entity supplies the value at call time.
	 */
	@Override public void map( final ByteBuffer aReadBuffer, final long timestamp ) throws DataException
	{
		// If the parent has another type, this cast throws ClassCastException.
		key = ((LoudnessMeasurementData)data.getParent()).getMomentary();
		setData( key, timestamp );
	}
}
