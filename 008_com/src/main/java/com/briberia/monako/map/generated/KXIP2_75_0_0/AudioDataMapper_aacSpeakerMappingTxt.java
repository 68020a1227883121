/*
 * Text status mapper for the AAC speaker mapping. map ignores the buffer and passes the value the
 * parent AudioData already holds to setData as the key. The result therefore reflects the current
 * record only once the parent has been mapped.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_aacSpeakerMappingTxt extends
		DataDrivenTextStatusMapper {
	private byte key;

	public AudioDataMapper_aacSpeakerMappingTxt(String theOID, TextStatusProperty aModelProperty, int index,
		TextStatusData aDataProperty) 
		throws DataException{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData) data.getParent()).getAacSpeakerMapping();
		setData(key, timestamp);
	}

}
