/*
 * Copies the getStatus byte of a LoudnessMeasurementData entity into text status data, reading it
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
public final class AudioDataLoudnessMeasurementDataMapper_statusTxt
		extends DataDrivenTextStatusMapper
{
	/**
	 * Byte, matching what getStatus returns here.
	 */
	private byte key;

	public AudioDataLoudnessMeasurementDataMapper_statusTxt( final String theOID,
															 final TextStatusProperty aModelProperty,
															 final int index,
															 final TextStatusData aDataProperty ) throws DataException
	{
		super( theOID, aModelProperty, index, aDataProperty );
	}

	/**
	 * aReadBuffer is not read; the value comes from the parent entity as it stands.
	 */
	@Override public void map( final ByteBuffer aReadBuffer, final long timestamp ) throws DataException
	{
		// A parent of any other type makes this cast throw ClassCastException.
		key = ((LoudnessMeasurementData)data.getParent()).getStatus();
		setData( key, timestamp );
	}
}
