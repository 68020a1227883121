/*
 * Maps the splice-null received status byte from the parent Scte104Data entity onto a status
 * property. The constructor passes the URI, status registry and debouncer to the base class, and
 * each map call hands the current byte and timestamp to setData. The read buffer plays no part.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_spliceNullReceived extends DataDrivenStatusPropertyMapper
{
		/**
		 * Holds the status byte fetched during the latest map call. It is replaced on every call
		 * and used only as the argument to setData.
		 */
		private byte key;

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_spliceNullReceived(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
        StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        
    }

    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	// The parent must be a Scte104Data, or the cast throws ClassCastException.
    	key=((Scte104Data)data.getParent()).getSpliceNullReceivedStatus();
        setData(key, timestamp);
    }

}
