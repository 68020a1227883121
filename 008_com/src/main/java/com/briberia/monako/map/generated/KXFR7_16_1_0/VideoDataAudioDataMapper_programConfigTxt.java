/*
 * Publishes the program configuration value of the parent AudioData as a text status, handing it
 * to the inherited setData with the timestamp on each map call.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * OID Mapper for TextStatusProperty programConfigTxt.
 * 
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper
{
	private short key;

	public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * The buffer is not read, and there is no invalid-value check as in the threshold mappers, so
	 * every reading is passed on and reset is never called here.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData)data.getParent()).getProgramConfig();
		setData(key, timestamp);
	}
}
