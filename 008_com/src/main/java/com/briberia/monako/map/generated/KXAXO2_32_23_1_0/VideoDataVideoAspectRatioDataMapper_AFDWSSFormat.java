/*
 * Sets a text status from the parent's aspect ratio data and ignores aReadBuffer. map reads
 * getAFDWSSFormatIndex from the parent VideoAspectRatioData and passes it with the timestamp to
 * setData.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {

	/**
	 * Holds the index passed to setData on the latest map call.
	 */
	private int key;

	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty,
			int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
		setData(key, timestamp);

	}
}
