/*
 * Produces a text status for the aspect-ratio format from the parent VideoAspectRatioData rather
 * than from the buffer. map ignores aReadBuffer, copies the parent's AFDWSSFormatIndex into key
 * and passes it with the timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Auto generated status mapper code.
 *
 */
@SuppressWarnings("PMD")
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {

	/**
	 * Local cache of key values used to get status string values.
	 */
	private int key;
	
	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(final String theOID, 
			final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** {@inheritDoc} */
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The cast requires the parent to be VideoAspectRatioData, and the key is re-read on every
		// call.
		key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
		setData(key, timestamp);
	}
}
