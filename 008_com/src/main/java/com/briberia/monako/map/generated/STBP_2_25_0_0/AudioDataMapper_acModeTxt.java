/*
 * Copies the full display value of the parent AudioData's mode into the bound text status on each
 * map call, using the caller's timestamp.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acModeTxt extends DataDrivenTextStatusMapper {

	private byte key;

	public AudioDataMapper_acModeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// No invalidValue test is made, so whatever byte getAcModeFullDisplayValue returns is what
		// setData receives; the field keeps it until the next call.
		key = ((AudioData) data.getParent()).getAcModeFullDisplayValue();
		setData(key, timestamp);
	}

}
