package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * ENTITY GENERATED CODE.
 * 
 * VIDEO_DATA.VIDEO_FORMAT_DATA.videoAspectRatio idx - DataDrivenTextStatusMapper implementation.
 */
public final class VideoDataVideoFormatDataMapper_videoAspectRatio
	extends DataDrivenTextStatusMapper
{


	/**
	 * Constructor.
	 * @param 	theOID				OID of this mapper.
	 * @param	aModelProperty		The modeled property for this mapper.
	 * @param	index				Index to read in the buffer.
	 * @param	aDataProperty		The associated object data.
	 * @throws 	DataException		In case of failure.
	 */
	public VideoDataVideoFormatDataMapper_videoAspectRatio(String theOID,
		TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
		throws DataException
	{
		// The text comes from the parent VideoFormatData, not the buffer, so isReadable always
		// returns true. map() only copies getDisplayableAspectRatioValue with the timestamp, so
		// the text is current only if the parent has already mapped the same buffer.
		super(theOID, aModelProperty, index, aDataProperty);
	}	

	
	/**
	 * Does not depend on the buffer. Returns <code>true</code>;
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		//begin of code automatically generated.
		return true;
	}

	/**
	 * Analyses the data component of underlying buffer.
	 * @param 	aReadBuffer			Buffer to read from.
	 * @param	timestamp			Timestamp of the DataHandler.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		//begin of code automatically generated
		((TextStatusPrimitiveImpl) data).setText(((VideoFormatData) data.getParent()).getDisplayableAspectRatioValue(), timestamp);
	}
	
	
}	// End of class.
