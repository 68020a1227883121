/*
 * Text status mapper that ignores the buffer and keys setData on the parent AudioData's
 * getRawLeftFormat value, held as an int. The parent must already be mapped for this text to
 * follow the current record.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_audioFormatTxt extends
		DataDrivenTextStatusMapper {
	private int key;

	public AudioDataMapper_audioFormatTxt(String theOID, TextStatusProperty aModelProperty, int index,
		TextStatusData aDataProperty) 
		throws DataException{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData) data.getParent()).getRawLeftFormat();
		setData(key, timestamp);
	}

}
