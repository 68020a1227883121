/*
 * Turns the measurement's status byte into a text-status value: map reads getStatus from the
 * LoudnessMeasurementData parent of the bound data, keeps it in key and reports it through setData
 * with the passed timestamp.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper{
	/**
	 * Byte, as getStatus returns one; 0 until the first map call.
	 */
	private byte key;

	public AudioDataLoudnessMeasurementDataMapper_statusTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
			this.key = ((LoudnessMeasurementData) this.data.getParent()).getStatus();

			this.setData(key, timestamp);

	}
}
