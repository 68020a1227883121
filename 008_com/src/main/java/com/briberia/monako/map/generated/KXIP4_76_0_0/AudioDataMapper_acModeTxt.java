/*
 * Supplies the text status for acMode by reading the value the parent AudioData already holds and
 * passing it, with the timestamp, to setData; the buffer is ignored. The parent's map() must run
 * first for the key to match this timestamp.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acModeTxt extends
		DataDrivenTextStatusMapper {
	
	private byte key;

	public AudioDataMapper_acModeTxt(String theOID,
			TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}	
	
	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		key = ((AudioData)data.getParent()).getAcMode();
		setData(key, timestamp);		
	}

}
