/*
 * On each map call, reads the byte returned by getSpliceBreakStatus on the parent Scte35Data
 * entity. It passes that byte to the inherited setData with the call's timestamp, so the status
 * property follows the entity and not the read buffer.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_spliceBreak extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last byte read from the parent entity; only map writes it.
	 */
	private byte key;

	public Scte35ESDataScte35DataMapper_spliceBreak(String theOID, StatusProperty theStatusProperty, int index,	URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException 
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent of data must be a Scte35Data, or the cast throws ClassCastException.
		key = ((Scte35Data)this.data.getParent()).getSpliceBreakStatus();
		setData(key, timestamp);
	}

}
