/*
 * Publishes a text status for AFDWSSFormat using the index already held on the parent
 * VideoAspectRatioData, so map ignores the byte buffer entirely.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/** 
 * Text status mapper for the AFDWSSFormat of the video aspect ratio data.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {

	/**
	 * Last key looked up, kept between calls to map.
	 */
	private int key;

    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat (String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

    public void map(ByteBuffer readBuffer, long timestamp) throws DataException {
		// Casting the parent requires this mapper to sit under aspect-ratio data; the stored index
		// becomes the status key.
		key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
		setData (key, timestamp);
    }

}
