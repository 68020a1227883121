/*
 * Copies the byte returned by getPatTableIdError on the TR101290Data parent of the mapped entity
 * into the status property, along with the caller's timestamp. The read buffer is ignored, so the
 * value is whatever the parent held when map ran.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
	 * Holds the byte most recently read from the parent and keeps it between calls.
	 */
	private byte key;

	public TransportStreamDataTR101290DataMapper_patTableIdError(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
		Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// Throws ClassCastException if the parent of data is not a TR101290Data.
		key = ((TR101290Data) data.getParent()).getPatTableIdError();
		setData(key, timestamp);
	}
}
