/*
 * Publishes whether the parent page holds an elapsed-time item for the current class, as a byte
 * handed to setData with the caller's timestamp. The byte buffer passed to map is never read.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;

public final class VideoDataCCWSTPageDataMapper_elapsTmPres extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the presence byte from the latest map call; it keeps that value between calls and is
	 * overwritten on each one.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_elapsTmPres(java.lang.String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, Registry theStatusRegistry, com.briberia.commons.filters.TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// Throws ClassCastException unless the parent of data is a CCWSTPageData. Only the CURRENT
		// class is queried, never any other class.
		key = ((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.ELAPSED_TIME);

		// The timestamp given to map is forwarded unchanged together with the freshly read byte.
		setData(key, timestamp);
	}
}
