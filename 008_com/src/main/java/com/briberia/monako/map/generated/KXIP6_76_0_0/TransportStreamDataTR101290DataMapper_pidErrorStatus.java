/*
 * Passes the byte from the parent TR101290Data's getPidErrorStatus, along with the caller's
 * timestamp, to the inherited setData. The incoming byte buffer is left unread.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pidErrorStatus extends DataDrivenStatusPropertyMapper {

	/**
	 * Byte handed to setData by the most recent map call. It stays 0 until map first completes the
	 * cast.
	 */
	private byte key;
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pidErrorStatus(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// If the inherited data field's parent is not a TR101290Data, a ClassCastException is
		// thrown first, so key is not reassigned and setData does not run.
		key = ((TR101290Data) data.getParent()).getPidErrorStatus();
		setData(key, timestamp);
	}

	
}
