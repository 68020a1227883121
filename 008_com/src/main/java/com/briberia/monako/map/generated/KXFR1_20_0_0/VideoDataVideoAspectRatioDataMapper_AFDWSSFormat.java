package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Probing plan point that maps the AFD/WSS format text status from the parent aspect ratio data.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper{
	/** Key read from the parent entity data, used to select the text status.*/
	private int key;

	/**
	 * Constructor.
	 * 
	 * @param theOID		OID of probing plane point model.
	 * @param aModelProperty	Model aModelProperty of this entity aModelProperty.
	 * @param index			index to parse buffer.
	 * @param aDataProperty entity property.
	 * @throws DataException check for consistency.
	 */
	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException{
		super(theOID, aModelProperty, index, aDataProperty);
	}


	/**
	 * 
	 * Map the text status from the AFD/WSS format index of the parent data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The buffer and index are not read. The key is the format index already held by the
		// parent, so it reflects whatever the parent last stored. The parent must be
		// VideoAspectRatioData or the cast fails.
		key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
		this.setData(key , timestamp);
	}
}
