/*
 * Sets this text status from the AFD/WSS format index held by the parent VideoAspectRatioData,
 * ignoring the raw buffer.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat 
					extends DataDrivenTextStatusMapper {

	/**
	 * Last index read from the parent, passed on to setData.
	 */
	private int key;
	
	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(
				String theOID, 
				TextStatusProperty aModelProperty, 
				int index, 
				TextStatusData aDataProperty)
		throws DataException {
		
		super(theOID, aModelProperty, index, aDataProperty);
	}
    
    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException {
        
        // Throws ClassCastException if the parent is not VideoAspectRatioData.
        key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
		setData((int)key, timestamp);
    }
}
