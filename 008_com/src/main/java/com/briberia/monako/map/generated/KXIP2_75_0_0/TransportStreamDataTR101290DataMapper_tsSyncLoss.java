/*
 * Copies the transport stream sync loss status byte from the parent TR101290Data into the
 * superclass's status property. The constructor does nothing beyond forwarding its arguments. Each
 * map call reads the parent's byte, keeps it in key and calls setData with it and the caller's
 * timestamp. aReadBuffer is never read, so the result follows the parent entity's state when map
 * runs.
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
public final class TransportStreamDataTR101290DataMapper_tsSyncLoss
    extends DataDrivenStatusPropertyMapper
{

    //////////////////////////////////////////////////////////////////////////
    // Private Members
    //////////////////////////////////////////////////////////////////////////

    private byte key;

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////

    public TransportStreamDataTR101290DataMapper_tsSyncLoss(String theOID,
        StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
        Registry theStatusRegistry, TimeBasedDebouncer debouncer)
        throws DataException
    {
        // The arguments pass unchanged to the superclass, and nothing else is set, so key is 0
        // before the first map call.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    //////////////////////////////////////////////////////////////////////////
    // DataDrivenPropertyMapper impl
    //////////////////////////////////////////////////////////////////////////

    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        // A parent that is not a TR101290Data makes the cast throw ClassCastException, with key
        // and the status left as they were.
        key = ((TR101290Data)data.getParent()).getTsSyncLoss();
        // The timestamp supplied by the caller is the one recorded, not one from the parent
        // entity.
        setData(key, timestamp);
    }

}
