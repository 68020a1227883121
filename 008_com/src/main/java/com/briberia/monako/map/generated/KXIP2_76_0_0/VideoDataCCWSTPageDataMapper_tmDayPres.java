/*
 * Turns the presence flag of the current TIME_DATE XDS item on the parent CCWSTPageData into a
 * status value. map reads that byte from the parent, keeps it in key and hands it to setData with
 * the call's timestamp. The read buffer is never consulted.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_tmDayPres extends DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the byte from the latest map call and is overwritten on each call.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_tmDayPres(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
			Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * The data's parent must be a CCWSTPageData, or the cast throws ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.TIME_DATE);
		setData(key, timestamp);
	}
}
