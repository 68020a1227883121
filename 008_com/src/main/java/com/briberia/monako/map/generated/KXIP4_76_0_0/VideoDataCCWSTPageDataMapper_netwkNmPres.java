/*
 * Reports whether the parent page holds a network-name item for the current class, passing that
 * byte to setData along with the caller's timestamp. The value depends only on the parent page, so
 * the buffer given to map has no effect.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;

public final class VideoDataCCWSTPageDataMapper_netwkNmPres extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
{
	/**
	 * Last presence byte read by map; it is replaced on every call and kept between calls.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_netwkNmPres(java.lang.String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The parent of data must be a CCWSTPageData or the cast throws ClassCastException; the
		// lookup uses the CURRENT class and the NETWORK_NAME item.
		key = ((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.NETWORK_NAME);

		// Hands the byte just read to the inherited setData with the unchanged timestamp.
		setData(key, timestamp);
	}
}
