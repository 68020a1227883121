package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * ENTITY GENERATED CODE.
 * 
 * VIDEO_DATA.VIDEO_ASPECT_RATIO_DATA.AFD_FORMAT idx - DataDrivenTextStatusMapper implementation.
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDFormat
	extends DataDrivenTextStatusMapper
{


	/**
	 * The key to obtain the intermediate data from the data
	 * entity.
	 */
	private int key;
	//end of automatically generated code

	
	/**
	 * Constructor.
	 * @param 	theOID				OID of this mapper.
	 * @param	aModelProperty		The modeled property for this mapper.
	 * @param	index				Index to read in the buffer.
	 * @param	aDataProperty		The associated object data.
	 * @throws 	DataException		In case of failure.
	 */
	public VideoDataVideoAspectRatioDataMapper_AFDFormat(String theOID,
		TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
		throws DataException
	{
		// All state lives in the superclass; only the key used by map() is kept here.
		super(theOID, aModelProperty, index, aDataProperty);
	}	

	/**
	 * Analyses the data component of underlying buffer.
	 * @param 	aReadBuffer			Buffer to read from.
	 * @param	timestamp			Timestamp of the DataHandler.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		//begin of code automatically generated
		key = (int) ((VideoAspectRatioData) this.data.getParent()).getAFDWSSFormatIndex();
		// The format index is taken from the parent VideoAspectRatioData, not from aReadBuffer. It
		// is current only if the parent has already mapped the same buffer.
		setData((int) key, timestamp);
	}
	
	
}	// End of class.
