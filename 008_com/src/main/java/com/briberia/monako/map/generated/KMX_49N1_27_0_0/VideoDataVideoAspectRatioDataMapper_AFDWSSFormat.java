/*
 * Publishes a text status chosen by an index that the parent VideoAspectRatioData computes with
 * getAFDWSSFormatIndex. map ignores the buffer and passes that index to setData together with the
 * timestamp.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {

	/**
	 * Holds the last index passed to setData.
	 */
	private int key;

	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** {@inheritDoc} */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
		setData(key, timestamp);
	}

}
