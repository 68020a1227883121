/*
 * Turns the parent VideoAspectRatioData's getETSIAFDLoss value into a status. The value is routed
 * through setData and the debouncer handed to the constructor, so changes may be filtered over
 * time.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFD2016Presence
	extends DataDrivenStatusPropertyMapper
{

	/**
	 * This holds the last value read from the parent. It is overwritten on every map call before
	 * it is used.
	 */
	private byte key;

	public VideoDataVideoAspectRatioDataMapper_AFD2016Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{

		// Nothing is read from the buffer. The value comes from the parent, so it is current only
		// after the parent has decoded this buffer, and a parent of another type fails the cast.
		key = ((VideoAspectRatioData) data.getParent()).getETSIAFDLoss();

		// Set the new status with filtering
		setData(key, timestamp);
	}
}
