/*
 * Forwards the byte from the parent TR101290Data's getPmtScramblingStatus, with the caller's
 * timestamp, to the inherited setData on each map call. The byte buffer passed in is not used.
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

public final class TransportStreamDataTR101290DataMapper_pmtScramblingStatus extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the byte last given to setData. It is 0 until the first map call and is replaced each
	 * time the cast succeeds.
	 */
	private byte key;
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pmtScramblingStatus(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// A parent that is not a TR101290Data throws ClassCastException before the assignment, so
		// key keeps its previous byte and setData is skipped.
		key = ((TR101290Data) data.getParent()).getPmtScramblingStatus();
		setData(key, timestamp);
	}

	
}
