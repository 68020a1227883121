/*
 * The constructor only forwards its arguments, including the URI, registry and debouncer, to
 * DataDrivenStatusPropertyMapper. Each map call does one lookup on the parent entity and makes one
 * setData call with the timestamp it was given.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Publishes the parent CCWSTPageData's CURRENT PROGRAM_ID presence byte as this status. The read
 * buffer is ignored.
 */
public final class VideoDataCCWSTPageDataMapper_progIdPres extends DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the presence byte from the latest map call. Each call overwrites it, and nothing else
	 * in this class reads it.
	 */
	private byte key;
	
	public VideoDataCCWSTPageDataMapper_progIdPres(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Throws ClassCastException if the parent of data is not a CCWSTPageData. The byte reflects
	 * the parent's state at the moment of the call, so calling map twice with an unchanged parent
	 * sends the same byte twice.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.PROGRAM_ID);
		setData(key, timestamp);
	}
}
