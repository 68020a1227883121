package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * 
 * This class is auto-generated, do not modify manually!
 * 
 */
public final class AudioDataMapper_aacSpeakerMappingTxt extends DataDrivenTextStatusMapper {

	
	/** Local key */
	private byte key;

	/**
	 * Construct new Mapper object based on Property definition.
	 * 
	 * @param aModelProperty
	 *            text status property definition
	 */
	public AudioDataMapper_aacSpeakerMappingTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** Takes the AAC speaker mapping from the parent audio data. */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// The buffer is not read. The value comes from the parent AudioData, so it is current only
		// once the parent's map has decoded this buffer. Until then, the previously decoded value
		// is reported.
		key = ((AudioData) data.getParent()).getAacSpeakerMapping();
		
		setData(this.key, timestamp);
	}
	
}
