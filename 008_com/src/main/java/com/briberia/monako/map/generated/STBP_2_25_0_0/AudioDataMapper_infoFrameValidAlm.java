/*
 * Turns the info-frame-valid flag of the parent AudioData into a status property. Each map call
 * either stores the flag or resets the status when the parent reports the inherited invalidValue
 * sentinel. The debouncer, registry and URI are only passed on to the superclass.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_infoFrameValidAlm extends DataDrivenStatusPropertyMapper {
	
	private byte key;

	public AudioDataMapper_infoFrameValidAlm(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((AudioData) data.getParent()).getInfoFrameValid();
		// Testing against invalidValue first keeps the sentinel from being stored as a real
		// reading; reset gets the same timestamp that setData would have received.
		if (key != invalidValue)
			setData(key, timestamp);
		else
			reset(timestamp);
	}

}
