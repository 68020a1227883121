/*
 * Feeds one status property from the PSU A DC status value already held by the parent
 * PsuStatusData, ignoring the read buffer passed to map. The value goes with the timestamp to the
 * base class's setData, so it matches the parent only after the parent has been mapped for this
 * cycle.
 */
package com.briberia.monako.map.generated.KXFR4_14_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.PsuStatusData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class PsuStatusDataMapper_psuADCStatusOK extends 
											DataDrivenStatusPropertyMapper
{
	/**
	 * A field rather than a local, so it keeps the last value passed to setData between calls.
	 */
	private byte key;
	
	public PsuStatusDataMapper_psuADCStatusOK(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException 
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
	{
		key = ((PsuStatusData) data.getParent()).getPsuADCStatusOK();
		setData(key, timestamp);
	}
}
