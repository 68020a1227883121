/*
 * Reports whether the parent page holds a program-type item for the current class, as a byte
 * passed to setData with the caller's timestamp. The byte buffer passed to map plays no part.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;

public final class VideoDataCCWSTPageDataMapper_progTypPres extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
{
	/**
	 * Latest presence byte read by map; it is replaced on every call and kept between calls.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_progTypPres(java.lang.String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The parent of data must be a CCWSTPageData, otherwise ClassCastException; the lookup is
		// for the CURRENT class and PROGRAM_TYPE.
		key = ((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_TYPE);

		// The freshly read byte and the unchanged timestamp go to the inherited setData.
		setData(key, timestamp);
	}
}
