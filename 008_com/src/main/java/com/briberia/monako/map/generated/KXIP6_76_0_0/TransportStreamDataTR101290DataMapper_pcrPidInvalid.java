/*
 * Hands the byte from the parent TR101290Data's getPcrPidInvalid to the inherited setData with the
 * caller's timestamp. The byte buffer that map receives is ignored.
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

public final class TransportStreamDataTR101290DataMapper_pcrPidInvalid extends DataDrivenStatusPropertyMapper {

	/**
	 * Byte from the latest map call, 0 until the first one. It is replaced whenever the cast
	 * succeeds.
	 */
	private byte key;
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pcrPidInvalid(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// A parent other than TR101290Data raises ClassCastException before key is assigned, so
		// the previous key survives and setData is skipped.
		key = ((TR101290Data) data.getParent()).getPcrPidInvalid();
		setData(key, timestamp);
	}


}
