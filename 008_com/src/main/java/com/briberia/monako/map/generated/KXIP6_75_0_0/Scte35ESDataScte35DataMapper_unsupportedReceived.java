/*
 * Copies the parent SCTE-35 entity's unsupported-received status byte into this status property
 * each time map runs. The read buffer is not read, so the value depends only on what the parent
 * entity data already holds when map is called, and the base setData receives that byte together
 * with the timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_unsupportedReceived extends DataDrivenStatusPropertyMapper {
   private byte key;

	public Scte35ESDataScte35DataMapper_unsupportedReceived ( String theOID, StatusProperty theStatusProperty, int i, URINode theURI, StatusData theStatus, Registry theStatusRegistry, 
TimeBasedDebouncer debouncer) throws DataException {
		
		super(theOID, theStatusProperty, i, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	@Override
	public void map(ByteBuffer aReadBuffer,long timestamp) throws DataException	{
			// The cast requires the parent data to be a Scte35Data; any other parent type throws
			// ClassCastException.
			key = ((Scte35Data) this.data.getParent()).getUnsupportedReceivedStatus();
		setData(key, timestamp);
	}
}
