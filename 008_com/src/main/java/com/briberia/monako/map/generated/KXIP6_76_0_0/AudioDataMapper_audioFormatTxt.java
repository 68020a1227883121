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
public final class AudioDataMapper_audioFormatTxt extends DataDrivenTextStatusMapper {

	
	/** Local key */
	private int key;

	/**
	 * Construct new Mapper object based on Property definition.
	 * 
	 * @param aModelProperty
	 *            text status property definition
	 */
	public AudioDataMapper_audioFormatTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** Takes the raw left format from the parent audio data. */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// The key is read through getRawLeftFormat on the parent AudioData, and the buffer is not
		// read. The parent must therefore be mapped first for the value to be current.
		key = ((AudioData) data.getParent()).getRawLeftFormat();
		
		setData(this.key, timestamp);
	}
	
}
