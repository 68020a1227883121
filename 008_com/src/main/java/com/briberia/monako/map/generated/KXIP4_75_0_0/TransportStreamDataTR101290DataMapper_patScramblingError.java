/*
 * Copies the getPatScramblingError byte from the TR101290Data parent of data into a status
 * property. map stores it in key, then passes it with the timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_patScramblingError extends com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte fetched by the most recent map call; every call overwrites it.
     */
    private byte key;

    /**
     * Hands every argument, including the debouncer, unchanged to DataDrivenStatusPropertyMapper.
     */
    public TransportStreamDataTR101290DataMapper_patScramblingError(
        String theOID,
        com.briberia.monako.sam.StatusProperty theStatusProperty,
        int index,
        com.briberia.commons.util.URINode theURI,
        StatusData theStatus,
        Registry theStatusRegistry,
        com.briberia.commons.filters.TimeBasedDebouncer debouncer)
        throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
    * {@inheritDoc}
    */
    public void map(ByteBuffer aReadBuffer,
    long timestamp)
throws DataException

    {
        // The cast throws ClassCastException unless data's parent is a TR101290Data, and a null
        // parent ends in NullPointerException.
        key = ((com.briberia.monako.data.entity.TR101290Data)data.getParent()).getPatScramblingError();
        setData(key,timestamp);
        }
            }
