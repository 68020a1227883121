/*
 * Copies the parent audio entity's program configuration code into a text status on each map call.
 * The read buffer is not used. The short code is passed as it is to the inherited setData.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_programConfigTxt extends
		DataDrivenTextStatusMapper
{
	public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
		throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	private short key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The code is read from the parent entity's current state. The field holds only the latest
		// code.
		key = ((AudioData) data.getParent()).getProgramConfig();
		setData(key, timestamp);
	}

}
