/*
 * Exposes the short-term loudness value as text-status data: on each map call the getShortTerm
 * float of the bound data's LoudnessMeasurementData parent is stored in key and passed with the
 * timestamp to setData.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper{
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
			// A null data object or parent ends in a NullPointerException here.
			this.key = ((LoudnessMeasurementData) this.data.getParent()).getShortTerm();

			this.setData(key, timestamp);

	}
}
