/*
 * Reports the maximum momentary loudness as text-status data: map reads getMomentaryMax from the
 * bound data's LoudnessMeasurementData parent and passes the float to setData together with the
 * timestamp it was called with.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt extends DataDrivenTextStatusMapper{
	private float key;

	public AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
			// Read anew on every call, so each setData gets the parent's current value.
			this.key = ((LoudnessMeasurementData) this.data.getParent()).getMomentaryMax();

			this.setData(key, timestamp);

	}
}
