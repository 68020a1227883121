/*
 * Turns the parent Scte104Data's splice-received status byte into this status property whenever
 * map runs. The byte buffer is not read. The byte and timestamp go to the inherited setData, which
 * uses the registry and debouncer handed to the superclass at construction.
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

/**
 * Provides mapping from the spliceReceived status
 * of the parent Scte104Data.
 */
public final class VideoDataScte104DataMapper_spliceReceived
        extends DataDrivenStatusPropertyMapper {
    
    /**
     * Stores the byte read from the parent during the current map call. It is written immediately
     * before each use, so it holds nothing that matters between calls.
     */
    private byte key;
    /**
     * Constructor.
     *
     * @param theOID
     *            the oid
     * @throws DataException
     *             if an error occurs
     */
    public VideoDataScte104DataMapper_spliceReceived(final String theOID,
            final StatusProperty theStatusProperty,
            final int index,
            final URINode theURI,
            final StatusData theStatus,
            final Registry theStatusRegistry,
            final TimeBasedDebouncer debouncer)
            throws DataException {
        // The URI, status data, registry and debouncer are all forwarded unchanged to the
        // superclass.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    @Override
    public void map(final ByteBuffer aReadBuffer, final long timestamp)
            throws DataException {
        // Throws ClassCastException if the parent object is not a Scte104Data.
        key = ((Scte104Data) data.getParent()).getSpliceReceivedStatus();
        setData(key, timestamp);
    }
}
