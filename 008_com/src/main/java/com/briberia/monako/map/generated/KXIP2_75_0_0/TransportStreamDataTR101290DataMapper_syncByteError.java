/*
 * Moves the sync byte error status from the parent TR101290Data of this mapper's data into the
 * superclass's status property. The constructor just forwards its arguments. Each map call then
 * reads the parent's byte, remembers it in key and passes it to setData with the caller's
 * timestamp. Because aReadBuffer is not read, the outcome depends only on the parent entity's
 * state when map is invoked.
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
public final class TransportStreamDataTR101290DataMapper_syncByteError
    extends DataDrivenStatusPropertyMapper
{

    //////////////////////////////////////////////////////////////////////////
    // Private Members
    //////////////////////////////////////////////////////////////////////////

    private byte key;

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////

    public TransportStreamDataTR101290DataMapper_syncByteError(String theOID,
        StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
        Registry theStatusRegistry, TimeBasedDebouncer debouncer)
        throws DataException
    {
        // The arguments are handed unchanged to the superclass; no other initialisation is done,
        // so key starts at 0.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    //////////////////////////////////////////////////////////////////////////
    // DataDrivenPropertyMapper impl
    //////////////////////////////////////////////////////////////////////////

    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        // The cast throws ClassCastException when data's parent is some other type, leaving key
        // and the status unchanged.
        key = ((TR101290Data)data.getParent()).getSyncByteError();
        // The status is stamped with the caller's timestamp rather than a time taken from the
        // parent.
        setData(key, timestamp);
    }

}
