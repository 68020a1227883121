/*
 * Sets a text status from the parent LoudnessMeasurementData's short-term value, ignoring
 * aReadBuffer. The float key is passed straight to setData with the timestamp, so the text follows
 * the parent object's current value.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	    // The cast throws ClassCastException if the parent of data is not a
	    // LoudnessMeasurementData.
	    key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
		setData(key, timestamp);
	}
}
