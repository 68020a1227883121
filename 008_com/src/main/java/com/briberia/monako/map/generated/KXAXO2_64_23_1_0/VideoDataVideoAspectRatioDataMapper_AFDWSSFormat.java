/*
 * Maps a text status from a value already held by the parent aspect-ratio record. map ignores the
 * buffer and passes the parent's AFDWSSFormatIndex, with the timestamp, to setData.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper{

    /**
     * Holds the last key given to setData; every map call overwrites it.
     */
    private int key;

	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID,TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
	    super(theOID, aModelProperty, index, aDataProperty);
		}

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    	// data.getParent() must be a VideoAspectRatioData, or the cast throws ClassCastException.
    	key = (int) ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex() ;
    	setData(key, timestamp);
    }

}
