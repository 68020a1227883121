/*
 * Copies the byte returned by getScte35MessageEncryptedStatus on the owning Scte35Data entity into
 * the mapped status property, stamped with the caller's timestamp. The constructor hands every
 * argument to the base class, and map fetches the byte and passes it to setData.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_scte35MessageEncrypted
    extends DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the byte most recently read from the parent entity; each map call overwrites it, and
	 * it keeps that value between calls.
	 */
	private byte key;

    /**
     * Forwards all seven arguments unchanged to the base constructor and lets its DataException
     * propagate.
     */
    public Scte35ESDataScte35DataMapper_scte35MessageEncrypted(
        String theOID,
        StatusProperty theStatusProperty,
        int index,
        URINode theURI,
                    StatusData theStatus,
                    Registry theStatusRegistry,
                    TimeBasedDebouncer debouncer
    )
        throws DataException
    {
        super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
    }

    /**
     * The value comes from the parent entity, not from aReadBuffer, which is never read; a
     * non-Scte35Data parent throws ClassCastException and a null parent throws
     * NullPointerException.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp )
        throws DataException
    {
        key = ((Scte35Data)data.getParent()).getScte35MessageEncryptedStatus();
        setData( key, timestamp );
    }
}
