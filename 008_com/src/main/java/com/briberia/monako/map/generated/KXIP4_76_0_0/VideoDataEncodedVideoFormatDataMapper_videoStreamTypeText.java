/*
 * Copies the video stream type text of the parent EncodedVideoFormatData into a text status,
 * ignoring the raw buffer. The parent must be of that type and mapped first in the same read, or
 * the text is out of date.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataEncodedVideoFormatDataMapper_videoStreamTypeText extends DataDrivenTextStatusMapper
{
	public VideoDataEncodedVideoFormatDataMapper_videoStreamTypeText(String theOID, TextStatusProperty aModelProperty,
		int index, TextStatusData aDataProperty) throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
		
	}
	/**
	 * Returns true regardless of the buffer.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
		throws DataException
	{
		return true;
	}
	/**
	 * Ignores aReadBuffer and stores the timestamp with the text.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The text is taken from the already mapped parent data.
		((TextStatusPrimitiveImpl) data).setText(
			((EncodedVideoFormatData) data.getParent()).getVideoStreamTypeText(), timestamp);
		
	}
}
