/*
 * Reports the unsupported-received status byte of the parent Scte35Data as this mapper's status
 * value. Each map call reads the byte from the parent, keeps it in a field and passes it to
 * setData with the caller's timestamp; the buffer is ignored.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_unsupportedReceived extends DataDrivenStatusPropertyMapper {

    /**
     * Byte last handed to setData; it persists between calls and is overwritten on each map.
     */
    private byte key;

    public Scte35ESDataScte35DataMapper_unsupportedReceived(String theOID, StatusProperty theStatusProperty,
            int aIndex, URINode theURI, StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer aTimeBasedDebouncer) throws DataException {
        super(theOID, theStatusProperty, aIndex, theURI, theStatus, theStatusRegistry, aTimeBasedDebouncer);
    }

    /**
     * Requires data's parent to be a Scte35Data, otherwise ClassCastException is thrown before any
     * status is set.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long ts) throws DataException {
        key = ((Scte35Data)data.getParent()).getUnsupportedReceivedStatus();
        setData(key, ts);
    }
}
