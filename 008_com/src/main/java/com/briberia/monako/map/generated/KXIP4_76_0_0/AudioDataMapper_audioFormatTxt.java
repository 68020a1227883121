/*
 * Supplies the audio format text status from getRawLeftFormat on the parent AudioData, kept as an
 * int key and passed to setData with the timestamp. The buffer is ignored, so the key is whatever
 * the parent holds when this runs.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_audioFormatTxt extends
		DataDrivenTextStatusMapper {
	
	private int key;

	public AudioDataMapper_audioFormatTxt(String theOID,
			TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}	
	
	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		key = ((AudioData)data.getParent()).getRawLeftFormat();
		setData(key, timestamp);		
	}

}
