/*
 * Copies the level text of the parent EncodedVideoFormatData into a text status and leaves the raw
 * buffer untouched. The parent has to be that type and has to be mapped before this runs, or the
 * text reflects an earlier read.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataEncodedVideoFormatDataMapper_videoLevelText extends DataDrivenTextStatusMapper
{
	public VideoDataEncodedVideoFormatDataMapper_videoLevelText(String theOID, TextStatusProperty aModelProperty,
		int index, TextStatusData aDataProperty) throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
		
	}
	/**
	 * Returns true without inspecting the buffer.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
		throws DataException
	{
		return true;
	}
	/**
	 * aReadBuffer is unused; the timestamp goes to setText along with the text.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The text is taken from the already mapped parent data.
		((TextStatusPrimitiveImpl) data).setText(((EncodedVideoFormatData) data.getParent()).getLevelText(), timestamp);
		
	}
}
