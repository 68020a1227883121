/*
 * Publishes the AC bit rate held by the parent AudioData record as a text status value, taking it
 * from that record on each map call rather than from the read buffer passed in.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acBRTxt extends DataDrivenTextStatusMapper {

	private byte key;

	public AudioDataMapper_acBRTxt(String theOID, TextStatusProperty aModelProperty, int index,
				TextStatusData aDataProperty) throws DataException {
            super(theOID, aModelProperty, index, aDataProperty);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  // The cast requires the parent of data to be an AudioData, otherwise it throws
		  // ClassCastException.
		  key = ((AudioData) data.getParent()).getAcBitRate();
		  setData(key, timestamp);		
	}
}
