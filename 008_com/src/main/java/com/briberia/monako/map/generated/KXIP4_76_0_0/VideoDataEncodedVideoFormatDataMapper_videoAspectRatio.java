/*
 * Fills a text status with the displayable aspect ratio string taken from the parent
 * EncodedVideoFormatData; the raw buffer is not read. The cast in map fails unless the parent has
 * that type, and the text is stale unless the parent was mapped earlier in this read.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataEncodedVideoFormatDataMapper_videoAspectRatio
	extends DataDrivenTextStatusMapper
{
	public VideoDataEncodedVideoFormatDataMapper_videoAspectRatio(
		String theOID, TextStatusProperty aModelProperty, int index,
		TextStatusData aDataProperty) throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}
	/**
	 * Always true; the buffer and timestamp are not examined.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
		throws DataException
	{
		return true;
	}
	/**
	 * The timestamp is passed on with the text; aReadBuffer is ignored.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The text is taken from the already mapped parent data.
		((TextStatusPrimitiveImpl) data).setText(
			((EncodedVideoFormatData) data.getParent()).getDisplayableAspectRatioValue(), timestamp);
	}
}
