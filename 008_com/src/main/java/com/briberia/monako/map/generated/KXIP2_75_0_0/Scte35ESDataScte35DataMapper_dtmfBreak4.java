package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Property mapper for: DtmfBreak4
 */
public final class Scte35ESDataScte35DataMapper_dtmfBreak4 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the last DTMF break 4 status copied from the parent entity.
     */
    private byte key;
    
    public Scte35ESDataScte35DataMapper_dtmfBreak4(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Maps the data value
     * 
     * @param aReadBuffer Buffer at active location
     * @param timestamp Timestamp of the request
     * @throws DataException If there is a problem
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The status comes from the parent Scte35Data, not from aReadBuffer, so it reflects the
        // parent's current state.
        this.key = ((Scte35Data) this.data.getParent()).getDtmfBreak4Status();
        // The key is passed with the request timestamp.
        this.setData(key, timestamp);
    }
}
