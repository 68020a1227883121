/*
 * Derives a status from the parent LoudnessMeasurementData's short-term target status byte. map
 * skips the buffer; it publishes the byte through the inherited setData, or resets the status when
 * the byte equals the inherited invalidValue.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/*
 * Mapper class for derived status data
 */
public final class AudioDataLoudnessMeasurementDataMapper_shortTargetStatus extends DataDrivenStatusPropertyMapper {
	
	public AudioDataLoudnessMeasurementDataMapper_shortTargetStatus (String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Last byte read, kept between calls.
	 */
	private byte key;

	public void map( ByteBuffer aReadBuffer, long timestamp) throws DataException {

		key = ((LoudnessMeasurementData) data.getParent()).getShortTermTargetStatus();
		// The invalid marker never reaches setData as a status value, and reset with the same
		// timestamp runs in its place.
		if ( key != invalidValue )
		{ 
			setData(key, timestamp);
		}
		else
		{
			reset(timestamp);
		}
	}

} // AudioDataLoudnessMeasurementDataMapper_shortTargetStatus{class}
