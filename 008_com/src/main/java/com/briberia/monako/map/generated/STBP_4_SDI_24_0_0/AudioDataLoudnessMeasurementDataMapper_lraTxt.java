/*
 * Supplies the loudness-range reading to a text-status property: map fetches getRange from the
 * bound data's parent, cast to LoudnessMeasurementData, and forwards it with the given timestamp
 * through setData.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lraTxt extends DataDrivenTextStatusMapper{
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_lraTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
			// A parent of any other type makes the cast throw ClassCastException out of map.
			this.key = ((LoudnessMeasurementData) this.data.getParent()).getRange();

			this.setData(key, timestamp);

	}
}
