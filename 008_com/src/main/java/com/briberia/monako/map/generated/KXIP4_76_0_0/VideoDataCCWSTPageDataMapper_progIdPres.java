/*
 * Turns the parent page's presence answer for one item into this status property's value. Each map
 * call reads one byte from the page's CURRENT class entry and hands it, with the caller's
 * timestamp, to the inherited setData. The constructor only forwards its arguments, including the
 * debouncer, to the base class.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;

/**
 * Presence flag that queries the PROGRAM_ID item of the current class on the parent page. The
 * buffer is not consulted.
 */
public final class VideoDataCCWSTPageDataMapper_progIdPres extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
{
	/**
	 * Presence byte from the most recent map call; each call overwrites it, and it keeps that
	 * value between calls.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_progIdPres(java.lang.String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The cast throws ClassCastException unless the parent of data is a CCWSTPageData.
		key = ((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_ID);

		// The timestamp reaches setData unchanged, paired with the byte just read.
		setData(key, timestamp);
	}
}
