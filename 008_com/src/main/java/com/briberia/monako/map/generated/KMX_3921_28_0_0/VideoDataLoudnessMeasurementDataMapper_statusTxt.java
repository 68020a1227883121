/*
 * Sets a text status from the status byte of the parent LoudnessMeasurementData, ignoring
 * aReadBuffer. The byte is stored in key and handed to setData with the timestamp on each map
 * call.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper {

	private byte key;

	public VideoDataLoudnessMeasurementDataMapper_statusTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	    // The cast throws ClassCastException if the parent of data is not a
	    // LoudnessMeasurementData.
	    key = ((LoudnessMeasurementData)data.getParent()).getStatus();
		setData(key, timestamp);
	}
}
