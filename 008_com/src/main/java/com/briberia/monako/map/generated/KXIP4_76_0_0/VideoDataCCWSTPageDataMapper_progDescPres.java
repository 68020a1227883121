/*
 * Reports whether the parent page holds a program-description item for the current class, as a
 * byte handed to setData with the caller's timestamp. Nothing is read from the byte buffer passed
 * to map.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;

public final class VideoDataCCWSTPageDataMapper_progDescPres extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the presence byte from the most recent map call; it is overwritten each time and kept
	 * between calls.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_progDescPres(java.lang.String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// Throws ClassCastException unless the parent of data is a CCWSTPageData; the lookup is
		// for the CURRENT class and PROGRAM_DESC.
		key = ((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_DESC);

		// The byte just read goes to the inherited setData with the timestamp unchanged.
		setData(key, timestamp);
	}
}
