/*
 * Publishes the parent EncodedVideoFormatData's profile text as a text status, rather than
 * decoding anything from the buffer.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataEncodedVideoFormatDataMapper_videoProfileText
	extends DataDrivenTextStatusMapper
{

	public VideoDataEncodedVideoFormatDataMapper_videoProfileText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
		throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Reports readable for any buffer and timestamp, so the content of the buffer never holds this
	 * mapper back.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
		throws DataException
	{
		return true;
	}

	/**
	 * The text comes from the parent's current state, so it only reflects this buffer once the
	 * parent has decoded it. A parent of another type fails the cast.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		((TextStatusPrimitiveImpl) data).setText(((EncodedVideoFormatData) data.getParent()).getProfileText(), timestamp);
	}
}
