/*
 * Exposes the timestamp message held by the parent Scte104Data as a text status. isReadable
 * reports true for any buffer. map copies the parent's current message into the
 * TextStatusPrimitiveImpl data with the given timestamp, bypassing the inherited setData.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/********************************************
 * Generated code for mapper :
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataScte104DataMapper_TimestampMessage
 ********************************************/

public final  class VideoDataScte104DataMapper_TimestampMessage extends DataDrivenTextStatusMapper
{
	public VideoDataScte104DataMapper_TimestampMessage(
		final String theOID, 
		final TextStatusProperty aModelProperty, 
		final int index, 
		final TextStatusData aDataProperty)
		throws DataException
	{
		super (theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Returns true regardless of the buffer or timestamp, so readability never depends on buffer
	 * contents.
	 */
	public boolean isReadable (final ByteBuffer aBuffer,
		final long timestamp)
		throws DataException
	{
		return true;
	}

	/**
	 * The buffer is ignored. The text is the parent's current timestamp message, and the data
	 * object must be a TextStatusPrimitiveImpl, or the cast fails.
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		((TextStatusPrimitiveImpl) data).setText (((Scte104Data)(data.getParent())).getTimestampMessage(), timestamp);
	}
}
