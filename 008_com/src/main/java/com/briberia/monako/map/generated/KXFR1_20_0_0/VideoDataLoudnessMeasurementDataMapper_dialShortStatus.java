/*
 * Publishes the dialnorm short-term status already held by the parent LoudnessMeasurementData as a
 * status property, with the given debouncer handed on to the superclass; map does not read the
 * buffer.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialShortStatus extends DataDrivenStatusPropertyMapper
{
	/**
	 * Last status byte taken from the parent, kept between calls.
	 */
	private byte key;
	
	/**
	 * 
	 * @param theStatusProperty -  The status property
	 * @param index - the offset/index
	 * @param debouncer -  Implements the debouncer: ignoring short time value changes 
	 *
	 */
	public VideoDataLoudnessMeasurementDataMapper_dialShortStatus(final String theOID, final StatusProperty theStatusProperty, final int index,final URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID,theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Whatever value the parent data holds when this runs is used; if it equals the inherited
		// invalidValue, the mapper resets its status instead of publishing it.
		key = ((LoudnessMeasurementData)data.getParent()).getDialnormShortTermStatus();
	
		if(key != invalidValue) {
			setData(key, timestamp);
		} else {
			this.reset(timestamp);
		}	
	}
}
