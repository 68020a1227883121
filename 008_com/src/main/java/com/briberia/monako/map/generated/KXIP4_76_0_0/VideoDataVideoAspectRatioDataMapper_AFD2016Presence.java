/*
 * Publishes a status by reading getETSIAFDLoss from the parent VideoAspectRatioData and passing it
 * to setData with the timestamp, without reading the raw buffer. The parent must be mapped first
 * in the same read. The debouncer from the constructor goes to DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
	 * Holds the value from the latest map call; each call replaces it.
	 */
	private byte key;


	public VideoDataVideoAspectRatioDataMapper_AFD2016Presence(String theOID,
		StatusProperty theStatusProperty, int index, URINode theURI,
		StatusData theStatus, Registry theStatusRegistry,
		TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus,
			theStatusRegistry, debouncer);
	}
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The parent data must be a VideoAspectRatioData, or this cast throws.
		key = ((VideoAspectRatioData) data.getParent()).getETSIAFDLoss();
		setData(key, timestamp);
		
	}
}
