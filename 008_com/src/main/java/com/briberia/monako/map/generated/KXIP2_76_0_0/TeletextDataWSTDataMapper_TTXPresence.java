/*
 * Publishes the teletext presence flag held by the parent WSTData as a status value, passing it to
 * setData with the record's timestamp. The buffer is not read. The value is whatever the parent
 * held when map ran.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class TeletextDataWSTDataMapper_TTXPresence extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last flag passed to setData, overwritten on each map call.
	 */
	private byte key;

	public TeletextDataWSTDataMapper_TTXPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// The cast requires this status's parent to be a WSTData; any other parent type throws
		// ClassCastException.
		key = ((WSTData)this.data.getParent()).getTTXPresence();
		
		setData(key, timestamp);
  }
}
