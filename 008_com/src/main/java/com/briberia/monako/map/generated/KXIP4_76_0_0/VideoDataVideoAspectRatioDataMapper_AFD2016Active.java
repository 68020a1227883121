/*
 * Publishes a status by reading getETSIAFDActive from the parent VideoAspectRatioData and passing
 * it to setData with the timestamp; the raw buffer is ignored. The parent must already hold this
 * read's values. The TimeBasedDebouncer given to the constructor goes to
 * DataDrivenStatusPropertyMapper.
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

public final class VideoDataVideoAspectRatioDataMapper_AFD2016Active
	extends DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the value from the latest map call and is overwritten on each call.
	 */
	private byte key;


	public VideoDataVideoAspectRatioDataMapper_AFD2016Active(String theOID,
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
		// The cast requires the parent data to be a VideoAspectRatioData.
		key = ((VideoAspectRatioData) data.getParent()).getETSIAFDActive();
		setData(key, timestamp);
		
	}
}
