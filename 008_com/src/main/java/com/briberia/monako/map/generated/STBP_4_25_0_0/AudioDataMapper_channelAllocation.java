/*
 * Publishes the info frame byte of the parent AudioData as a text status value, taking it from
 * that record on each map call along with the given timestamp.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_channelAllocation extends DataDrivenTextStatusMapper {

	private byte key;

	public AudioDataMapper_channelAllocation(String theOID, TextStatusProperty aModelProperty, int index,
				TextStatusData aDataProperty) throws DataException {
            super(theOID, aModelProperty, index, aDataProperty);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  // The whole byte from getInfoFrame is passed on unchanged, with no invalid-value check
		  // and no use of the read buffer.
		  key = ((AudioData) data.getParent()).getInfoFrame();
		  setData(key, timestamp);		
	}
}
