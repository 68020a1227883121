/*
 * Copies the unsupported-received status that the parent Scte104Data entity already holds into
 * this status property, stamped with the given time. The raw buffer is never read here.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_unsupportedReceived
        extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the status byte last fetched from the parent; it is only used inside map.
	 */
	private byte key;
	 
	public VideoDataScte104DataMapper_unsupportedReceived(
				String theOID,
				StatusProperty theStatusProperty, 
				int index, 
				URINode theURI, 
				StatusData theStatus,
				Registry theStatusRegistry,
				TimeBasedDebouncer debouncer)
		throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException{
        
        // A ClassCastException is thrown if the parent data is not Scte104Data. The value is
        // whatever the parent holds at the moment of the call.
        key = ((Scte104Data)data.getParent()).getUnsupportedReceivedStatus();
		setData((byte)key, timestamp);
    }
}
