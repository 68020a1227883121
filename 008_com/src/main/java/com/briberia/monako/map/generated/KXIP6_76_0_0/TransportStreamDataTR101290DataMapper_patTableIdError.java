/*
 * Forwards the byte from the parent TR101290Data's getPatTableIdError to the inherited setData,
 * together with the caller's timestamp. The byte buffer handed to map is not used.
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

public final class TransportStreamDataTR101290DataMapper_patTableIdError extends DataDrivenStatusPropertyMapper {
	
	/**
	 * The last byte handed to setData. It starts at 0 and is replaced on each map call that gets
	 * past the cast.
	 */
	private byte key;
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_patTableIdError(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Requires the inherited data field's parent to be a TR101290Data. Otherwise a
		// ClassCastException leaves key unchanged and setData is never reached.
		key = ((TR101290Data) data.getParent()).getPatTableIdError();
		setData(key, timestamp);
	}

}
