/*
 * Publishes the parent LoudnessMeasurementData's dialnorm as text status. map ignores the buffer,
 * reads getDialnorm from the parent and passes the int to the inherited setData with the
 * timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/*
 * Mapper class for derived text status data
 */
public final class AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt extends DataDrivenTextStatusMapper {

	public AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt (String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super (theOID, aModelProperty, index, aDataProperty);
	}
	
	
	/**
	 * Holds the last value read and is kept between calls, but map overwrites it every time before
	 * using it.
	 */
	private int key;
	
	public void map(ByteBuffer aReadBuffer, long timestamp)	throws DataException {
		key = ((LoudnessMeasurementData) data.getParent()).getDialnorm();
		setData(key,timestamp);
	}

} // AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt{class}
