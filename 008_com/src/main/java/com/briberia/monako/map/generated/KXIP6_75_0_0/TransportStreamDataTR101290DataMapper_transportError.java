/*
 * Copies the transport error byte from the parent TR101290Data entity into this status property on
 * every map call. Nothing is taken from the buffer; the parent's current value is used. The
 * constructor passes every argument, including the debouncer and registry, straight to
 * DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_transportError extends DataDrivenStatusPropertyMapper {
    /**
     * Field rather than local variable, so it still holds the previous byte between calls.
     */
    private byte key;

    public TransportStreamDataTR101290DataMapper_transportError(final String theOID,
                                                                final StatusProperty theStatusProperty,
                                                                final int index,
                                                                final URINode theURI,
                                                                final StatusData theStatus,
                                                                final Registry theStatusRegistry,
                                                                final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID,
                theStatusProperty,
                index,
                theURI,
                theStatus,
                theStatusRegistry,
                debouncer);
    }


    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException unless the parent of data is a TR101290Data.
        key = ((TR101290Data) data.getParent()).getTransportError();
        // The inherited setData receives the byte along with the caller's timestamp.
        setData(key, timestamp);        
    }
}
