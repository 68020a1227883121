/*
 * On each map call, passes the parent SCTE-35 entity's splice break status byte to the status
 * property, ignoring the read buffer.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_spliceBreak
    extends DataDrivenStatusPropertyMapper
{
    public Scte35ESDataScte35DataMapper_spliceBreak(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Byte from the most recent map call; each call overwrites it before it reaches setData.
     */
    private byte key;

    /**
     * Whether this runs is left to DataDrivenStatusPropertyMapper, since isReadable isn't
     * overridden. The cast to Scte35Data throws for any other parent type; the status byte and
     * timestamp then go to setData.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((Scte35Data) this.data.getParent()).getSpliceBreakStatus();
        setData(key, timestamp);
    }
}
