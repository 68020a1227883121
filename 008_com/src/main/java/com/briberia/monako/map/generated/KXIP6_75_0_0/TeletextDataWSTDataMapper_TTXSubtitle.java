/*
 * Copies the teletext-subtitle byte of the parent WSTData into this status property on each map
 * call. The buffer passed in is not read, so the value is whatever the parent entity held when map
 * ran, handed to setData with the timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class TeletextDataWSTDataMapper_TTXSubtitle extends DataDrivenStatusPropertyMapper {
   private byte key;

	public TeletextDataWSTDataMapper_TTXSubtitle ( String theOID, StatusProperty theStatusProperty, int i, URINode theURI, StatusData theStatus, Registry theStatusRegistry, 
TimeBasedDebouncer debouncer) throws DataException {
		
		super(theOID, theStatusProperty, i, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	@Override
	public void map(ByteBuffer aReadBuffer,long timestamp) throws DataException	{
			// The cast requires the parent data to be a WSTData; any other parent type throws
			// ClassCastException.
			key = ((WSTData) this.data.getParent()).getTTXSubtitle();
		setData(key, timestamp);
	}
}
