/*
 * Publishes the parent loudness record's short-term value as a text-status key. map ignores the
 * buffer and passes the parent's getShortTerm float to setData with the timestamp. The loudness
 * mapper stores this value as the raw unsigned word divided by -10.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {
	private float key;
	public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
		key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
		setData((float)key, timestamp);
	}		


}
