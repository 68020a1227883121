/*
 * Publishes the parent AudioData's AC-3 service type as a text status value; map pulls it from
 * that record and hands it to setData with the timestamp.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_bsModeTxt extends DataDrivenTextStatusMapper {

	private byte key;

	public AudioDataMapper_bsModeTxt(String theOID, TextStatusProperty aModelProperty, int index,
				TextStatusData aDataProperty) throws DataException {
            super(theOID, aModelProperty, index, aDataProperty);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  // Requires the parent of data to be an AudioData, and the read buffer is never
		  // consulted, so only the parent's current state matters.
		  key = ((AudioData) data.getParent()).getAc3ServiceType();
		  setData(key, timestamp);		
	}
}
