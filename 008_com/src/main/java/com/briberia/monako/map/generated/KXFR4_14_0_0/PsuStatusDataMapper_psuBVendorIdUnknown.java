/*
 * Republishes the byte returned by getPsuBVendorIdUnknown on data's parent PsuStatusData as this
 * status property's value. map ignores its read buffer and passes the byte and the timestamp to
 * the inherited setData. Any parent other than a PsuStatusData makes the cast throw
 * ClassCastException.
 */
package com.briberia.monako.map.generated.KXFR4_14_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.PsuStatusData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class PsuStatusDataMapper_psuBVendorIdUnknown extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the byte last handed to setData; each map call overwrites it.
	 */
	private byte key;

	public PsuStatusDataMapper_psuBVendorIdUnknown(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
			Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((PsuStatusData) data.getParent()).getPsuBVendorIdUnknown();
		setData(key, timestamp);
	}

}
