/*
 * On each map call, reads the byte from the parent TR101290Data's getPatTimeoutStatus and gives it
 * to the inherited setData along with the caller's timestamp. The buffer argument is ignored.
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

public final class TransportStreamDataTR101290DataMapper_patTimeoutStatus extends DataDrivenStatusPropertyMapper {
	
	/**
	 * Keeps the byte from the most recent map call. It is 0 until then and is overwritten each
	 * time the cast succeeds.
	 */
	private byte key;
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_patTimeoutStatus(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// A parent that is not a TR101290Data throws ClassCastException here. Because this happens
		// before the assignment, key keeps its earlier byte and setData does not run.
		key = ((TR101290Data) data.getParent()).getPatTimeoutStatus();
		setData(key, timestamp);
	}

}
