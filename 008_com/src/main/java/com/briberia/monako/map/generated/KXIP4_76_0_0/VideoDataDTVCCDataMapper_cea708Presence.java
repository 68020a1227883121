/*
 * Forwards the byte returned by the parent DTVCCData's getCEA708Loss to setData of
 * DataDrivenStatusPropertyMapper, with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDTVCCDataMapper_cea708Presence extends
		DataDrivenStatusPropertyMapper {

	/**
	 * Holds the byte from the latest map call. It is overwritten each time and only passed to
	 * setData.
	 */
	private byte key;

	public VideoDataDTVCCDataMapper_cea708Presence(
			String theOID,
			StatusProperty theStatusProperty,
			int index,
			URINode theURI,
			StatusData theStatus,
			Registry theStatusRegistry,
			TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * The byte comes from the parent entity, not from aReadBuffer. The cast throws
	 * ClassCastException if the parent is not a DTVCCData.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((DTVCCData)data.getParent()).getCEA708Loss();
		setData(key,timestamp);
	}
}
