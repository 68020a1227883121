/*
 * Publishes the parent loudness record's mode as a text-status key. map ignores the buffer and
 * reads getMode from the parent data object, so it reports whatever the parent holds at call time.
 * setData then maps that byte key along with the timestamp.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {
	private byte key;
	public VideoDataLoudnessMeasurementDataMapper_modeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
		key = ((LoudnessMeasurementData)data.getParent()).getMode();
		setData((byte)key, timestamp);
	}		


}
