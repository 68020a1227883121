/*
 * Reports whether the parent page holds a program-length item for the current class, as a byte
 * handed to setData with the caller's timestamp. The byte buffer passed to map does not
 * contribute.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;

public final class VideoDataCCWSTPageDataMapper_progLenPres extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
{
	/**
	 * Presence byte from the latest map call; it is kept between calls and overwritten each time.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_progLenPres(java.lang.String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// Throws ClassCastException unless the parent of data is a CCWSTPageData; the query uses
		// CURRENT and PROGRAM_LENGTH.
		key = ((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_LENGTH);

		// Forwards the byte just read, with the timestamp unchanged, to the inherited setData.
		setData(key, timestamp);
	}
}
