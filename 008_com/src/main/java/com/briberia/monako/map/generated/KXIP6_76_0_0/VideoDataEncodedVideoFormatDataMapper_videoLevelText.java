/*
 * Supplies the videoLevelText property by copying getLevelText from the parent
 * EncodedVideoFormatData entity instead of reading bytes, so the text follows whatever level value
 * the parent entity holds when map runs.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataEncodedVideoFormatDataMapper_videoLevelText extends DataDrivenTextStatusMapper {

	/** 
	 * Initializes a new mapper
	 */
	public VideoDataEncodedVideoFormatDataMapper_videoLevelText(
			String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** 
	 * This property is composed and always marked readable.
	 */
	public boolean isReadable(ByteBuffer theData, long timestamp) throws DataException {
		// Nothing is read from the buffer, so the check ignores it and the mapper always runs.
		return true;
	}

	/**
	 * aReadBuffer is unused; the text gets the caller's timestamp, and the casts throw
	 * ClassCastException unless data is a TextStatusPrimitiveImpl with an EncodedVideoFormatData
	 * parent.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((EncodedVideoFormatData)data.getParent()).getLevelText(), timestamp);
	}
}
