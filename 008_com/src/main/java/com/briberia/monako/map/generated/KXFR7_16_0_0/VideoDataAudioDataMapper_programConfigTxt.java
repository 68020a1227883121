package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status that publishes the parent AudioData program configuration as a short.
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
	private short key;

	public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	/*
	 * Populates the TextStatusData OID object from the parent AudioData
	 * entity. timestamp is a timestamp when new data has arrived
	 * 
	 * @see #setData(short value, long timestamp)
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The value is read from the parent entity on every call; the buffer argument is not used.
		key = ((AudioData)data.getParent()).getProgramConfig();
	  // There is no invalid-value check here; every value read is passed on, and reset is never
	  // called from this method.
	  setData(key, timestamp);
	}	
}
