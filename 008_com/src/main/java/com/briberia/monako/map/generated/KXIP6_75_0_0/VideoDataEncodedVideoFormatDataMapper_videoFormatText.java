/*
 * Text status mapper that publishes the displayable video format name of the parent
 * EncodedVideoFormatData. map reads getDisplayableVideoFormatName from the parent and stores it
 * with the timestamp, so the text follows the parent's decoded fields at the time map runs.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataEncodedVideoFormatDataMapper_videoFormatText extends DataDrivenTextStatusMapper {

	public VideoDataEncodedVideoFormatDataMapper_videoFormatText(String theOID, 
				TextStatusProperty aModelProperty,
				int index,
				TextStatusData aDataProperty) throws DataException {
		super(theOID,
			  aModelProperty,
			  index,
			  aDataProperty);
		
	}

	/**
	 * Always true, because no buffer bytes are needed; the value comes from the parent.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The cast requires the parent to be EncodedVideoFormatData; otherwise it throws
		// ClassCastException.
		String text = ((EncodedVideoFormatData) data.getParent()).getDisplayableVideoFormatName();
		((TextStatusPrimitiveImpl) data).setText(text, timestamp);
	}
}
