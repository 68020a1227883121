/*
 * Sets a text status from the mode value of the parent LoudnessMeasurementData rather than from
 * aReadBuffer. The shown text therefore reflects whatever the parent object holds when map is
 * called.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	    // The cast throws ClassCastException if the parent of data is not a
	    // LoudnessMeasurementData.
	    key = ((LoudnessMeasurementData)data.getParent()).getMode();
		setData(key, timestamp);
	}
}
