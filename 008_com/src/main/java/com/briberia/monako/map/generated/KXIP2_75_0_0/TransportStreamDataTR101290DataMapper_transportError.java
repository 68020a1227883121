/*
 * Transfers the transport error status byte from the parent TR101290Data of this mapper's data
 * into the status property that the superclass owns. The constructor only forwards its arguments.
 * On every map call the parent's current byte is read, stored in key and given to setData together
 * with the caller's timestamp. The buffer argument is unused, so the mapped value is the parent's
 * value at call time.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 *
 * OID Mapper for Status
 *
 * Parent Element : TR101290Data
 *
 *
**/
public final class TransportStreamDataTR101290DataMapper_transportError
    extends DataDrivenStatusPropertyMapper
{

    //////////////////////////////////////////////////////////////////////////
    // Private Members
    //////////////////////////////////////////////////////////////////////////

    private byte key;

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////

    public TransportStreamDataTR101290DataMapper_transportError(String theOID,
        StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
        Registry theStatusRegistry, TimeBasedDebouncer debouncer)
        throws DataException
    {
        // All arguments go straight to the superclass; key remains at its default 0 until the
        // first map call.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    //////////////////////////////////////////////////////////////////////////
    // DataDrivenPropertyMapper impl
    //////////////////////////////////////////////////////////////////////////

    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        // data's parent must be a TR101290Data, otherwise the cast throws ClassCastException
        // before anything is written.
        key = ((TR101290Data)data.getParent()).getTransportError();
        // key is replaced on each call, so it only ever holds the latest byte handed to setData.
        setData(key, timestamp);
    }

}
