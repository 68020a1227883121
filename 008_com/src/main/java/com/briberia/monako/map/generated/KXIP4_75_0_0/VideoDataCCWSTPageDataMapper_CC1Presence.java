/*
 * Reports the CC1 value already held by the parent CCWSTPageData record through the status mapper
 * base class, ignoring the raw buffer passed to map. The constructor only forwards its arguments,
 * including the debouncer, to the superclass.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_CC1Presence extends DataDrivenStatusPropertyMapper {

	private byte key;

	public VideoDataCCWSTPageDataMapper_CC1Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// data's parent must be a CCWSTPageData, otherwise ClassCastException. key is overwritten
		// on every call and then passed to setData with this read's timestamp.
		key = ((CCWSTPageData) data.getParent()).getCC1();
		setData(key, timestamp);
	}

}
