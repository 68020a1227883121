/*
 * Publishes the parent LoudnessMeasurementData's short-term loudness as text status. It reads
 * getShortTerm from the parent instead of the buffer and passes the float with the timestamp to
 * the inherited setData.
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
public final class AudioDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {

	public AudioDataLoudnessMeasurementDataMapper_shortTermTxt (String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super (theOID, aModelProperty, index, aDataProperty);
	}
	
	
	private float key;
	
	/**
	 * The entity mapper stores shortTerm as the unsigned 16-bit raw value divided by -10, so raw
	 * 230 gives -23.0.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)	throws DataException {
		key = ((LoudnessMeasurementData) data.getParent()).getShortTerm();
		setData(key,timestamp);
	}

} // AudioDataLoudnessMeasurementDataMapper_shortTermTxt{class}
