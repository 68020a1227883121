/*
 * Passes the byte from the parent TR101290Data's getPatScramblingError to the inherited setData on
 * each map call, with the caller's timestamp. The incoming buffer is ignored.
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

public final class TransportStreamDataTR101290DataMapper_patScramblingError extends DataDrivenStatusPropertyMapper {
	
	/**
	 * Caches the byte last passed to setData. It starts at 0 and is overwritten on every
	 * successful map call.
	 */
	private byte key;
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_patScramblingError(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast fails with ClassCastException if the inherited data field's parent is not a
		// TR101290Data. In that case key keeps its previous value and setData is skipped.
		key = ((TR101290Data) data.getParent()).getPatScramblingError();
		setData(key, timestamp);
	}

}
