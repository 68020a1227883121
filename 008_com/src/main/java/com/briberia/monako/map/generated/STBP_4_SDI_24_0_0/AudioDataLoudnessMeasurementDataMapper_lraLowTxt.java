/*
 * Publishes the lower loudness-range value as text-status data: each map call reads getRangeLow
 * from the LoudnessMeasurementData parent of the bound data and passes it with the call's
 * timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lraLowTxt extends DataDrivenTextStatusMapper{
	/**
	 * Float from the latest map call, 0.0f before the first.
	 */
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_lraLowTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
			this.key = ((LoudnessMeasurementData) this.data.getParent()).getRangeLow();

			this.setData(key, timestamp);

	}
}
