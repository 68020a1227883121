/*
 * Turns the status byte for DTMF break 7, held by the parent Scte35Data, into a status value. The
 * URI, the registry and the TimeBasedDebouncer go unchanged to the superclass constructor.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_dtmfBreak7 extends DataDrivenStatusPropertyMapper {
	
	public Scte35ESDataScte35DataMapper_dtmfBreak7(String theOID,
			StatusProperty theStatusProperty, 
			int index,
			URINode theURI,
			StatusData theStatus,
			Registry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Holds the byte from the latest map call and is set just before setData receives it.
	 */
	private byte key;
	
	/**
	 * Nothing is read from the buffer. The byte comes from the parent, which must be a Scte35Data
	 * or the cast throws ClassCastException, and goes to setData with the timestamp.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((Scte35Data)this.data.getParent()).getDtmfBreak7Status();
		setData(key,timestamp);
	}

}
