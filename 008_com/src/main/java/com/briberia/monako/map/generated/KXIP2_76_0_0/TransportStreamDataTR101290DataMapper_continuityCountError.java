/*
 * Publishes the continuity count error indicator held by the parent TR101290Data as a status
 * value, passed to setData with the record's timestamp. The read buffer is never consulted. The
 * value depends only on what the parent holds when map is called.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_continuityCountError extends DataDrivenStatusPropertyMapper {

	/**
	 * Stores the indicator last handed to setData, overwritten by each map call.
	 */
	private byte key;

	public TransportStreamDataTR101290DataMapper_continuityCountError(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// This works only when the parent is a TR101290Data; otherwise the cast throws
		// ClassCastException.
		key = ((TR101290Data)this.data.getParent()).getContinuityCountError();
		
		setData(key, timestamp);
  }
}
