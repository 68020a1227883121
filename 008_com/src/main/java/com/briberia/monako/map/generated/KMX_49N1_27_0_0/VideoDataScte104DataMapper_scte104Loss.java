/*
 * Maps a byte presence status read from the parent Scte104Data entity onto a status property. The
 * status mapper base class receives the URI, registry and debouncer, and each map call forwards
 * the current byte to setData with the call's timestamp. The read buffer is ignored.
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

public final class VideoDataScte104DataMapper_scte104Loss extends DataDrivenStatusPropertyMapper
{
		/**
		 * Holds the byte most recently read from the parent. It is overwritten on every map call
		 * and read nowhere else in this class.
		 */
		private byte key;

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_scte104Loss(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
        StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        
    }

    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	// A ClassCastException is thrown if the parent of data is not a Scte104Data.
    	key=((Scte104Data)data.getParent()).getScte104Presence();
        setData(key, timestamp);
    }

}
