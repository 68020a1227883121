/*
 * Feeds the SCTE-104 entity's splice-received status byte into a status property: each map call
 * reads it from the parent entity and hands it, with the timestamp, to the inherited setData. The
 * registry and debouncer go only to the DataDrivenStatusPropertyMapper constructor.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_spliceReceived
	extends DataDrivenStatusPropertyMapper
{

	/**
	 * Holds the byte read by the latest map call; only map writes it, and it keeps its value
	 * between calls.
	 */
	private byte key;
	
	public VideoDataScte104DataMapper_spliceReceived (String theOID,
												  StatusProperty theStatusProperty,
												  int index,
												  URINode theURI,
												  StatusData theStatus,
												  Registry theStatusRegistry,
												  TimeBasedDebouncer debouncer)
			throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	public void map (ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The buffer is not read; the cast throws ClassCastException if the parent is not a
		// Scte104Data.
		key = ((Scte104Data)data.getParent()).getSpliceReceivedStatus();
		setData(key, timestamp);
	}	
}
