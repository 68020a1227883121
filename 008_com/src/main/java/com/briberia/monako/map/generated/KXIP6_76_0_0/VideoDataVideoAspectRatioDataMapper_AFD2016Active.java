/*
 * Feeds the AFD2016Active status property from the parent VideoAspectRatioData entity's
 * getETSIAFDActive value rather than from the buffer, handing that byte to setData with the
 * caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFD2016Active extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the byte taken from the parent on the most recent map call.
	 */
	private byte key;

	public VideoDataVideoAspectRatioDataMapper_AFD2016Active(
			String theOID,
			StatusProperty theStatusProperty,
			int index,
			URINode theURI,
			StatusData theStatus,
			Registry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException {
		// The debouncer and status registry go only to the base class; nothing in this class uses
		// them directly.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// aReadBuffer is unused; the value is whatever the parent entity holds at call time, and
		// the cast throws ClassCastException if the parent is not a VideoAspectRatioData.
		key = ((VideoAspectRatioData)data.getParent()).getETSIAFDActive();
		setData(key, timestamp);
	}
}
