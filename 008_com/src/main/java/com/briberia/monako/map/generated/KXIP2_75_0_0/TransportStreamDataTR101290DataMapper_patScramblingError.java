/*
 * Exposes the PAT scrambling error byte of a parent TR101290Data object as a status value. Nothing
 * is parsed from the buffer handed to map. The byte is looked up on the parent of the inherited
 * data field, kept in key, then passed to setData with the timestamp.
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

public final class TransportStreamDataTR101290DataMapper_patScramblingError extends DataDrivenStatusPropertyMapper {

    private byte key;

    public TransportStreamDataTR101290DataMapper_patScramblingError(String theOID, StatusProperty theStatusProperty,
            int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((TR101290Data) data.getParent()).getPatScramblingError();
        // Any DataException from setData propagates out of map, as its throws clause allows.
        setData(key, timestamp);
    }
}
