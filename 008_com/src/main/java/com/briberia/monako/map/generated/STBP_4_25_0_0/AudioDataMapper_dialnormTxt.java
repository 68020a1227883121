/*
 * Publishes the parent AudioData's AC-3 dialnorm as a text status value, read on each map call
 * rather than from the supplied buffer.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_dialnormTxt extends DataDrivenTextStatusMapper {

	/**
	 * Declared short so it can hold what getAc3Dialnorm returns, while the other text mappers in
	 * this package keep a byte key.
	 */
	private short key;

	public AudioDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index,
				TextStatusData aDataProperty) throws DataException {
            super(theOID, aModelProperty, index, aDataProperty);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getAc3Dialnorm();
		  setData(key, timestamp);		
	}
}
