package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Publishes the program configuration of the parent AudioData as a text status.
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {

	private short key;

	public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// There is no invalid-value check. Whatever value is read always goes to setData, and this
		// mapper never resets.
		key = ((AudioData) data.getParent()).getProgramConfig();
		setData(key, timestamp);
	}



}
