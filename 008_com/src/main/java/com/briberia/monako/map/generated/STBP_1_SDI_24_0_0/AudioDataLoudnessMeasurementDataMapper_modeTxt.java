/*
 * Copies the getMode byte of a LoudnessMeasurementData entity into text status data, reading it
 * from the parent of the inherited data property instead of the buffer.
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
public final class AudioDataLoudnessMeasurementDataMapper_modeTxt
		extends DataDrivenTextStatusMapper
{
	/**
	 * Kept as a byte, the type getMode returns here.
	 */
	private byte key;

	public AudioDataLoudnessMeasurementDataMapper_modeTxt( final String theOID,
														   final TextStatusProperty aModelProperty,
														   final int index,
														   final TextStatusData aDataProperty ) throws DataException
	{
		super( theOID, aModelProperty, index, aDataProperty );
	}

	/**
	 * Leaves aReadBuffer untouched, so the parent entity must hold the current value.
	 */
	@Override public void map( final ByteBuffer aReadBuffer, final long timestamp ) throws DataException
	{
		// The cast throws ClassCastException for any other parent type.
		key = ((LoudnessMeasurementData)data.getParent()).getMode();
		setData( key, timestamp );
	}
}
