/*
 * Publishes the parent VideoFormatData's displayable video-format name as a text status property.
 * isReadable always returns true, so map runs for any buffer. map ignores the buffer and copies
 * the parent's string with the given timestamp, so the text follows whatever the parent entity
 * holds at the moment of the call.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoFormatDataMapper_videoFormatText extends DataDrivenTextStatusMapper {
	
    public VideoDataVideoFormatDataMapper_videoFormatText(String theOID, TextStatusProperty aModelProperty, int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID,
			  aModelProperty, 
			  index,
			  aDataProperty);
	}

	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((VideoFormatData)data.getParent()).getDisplayableVideoFormatName(), timestamp);
    }
}
