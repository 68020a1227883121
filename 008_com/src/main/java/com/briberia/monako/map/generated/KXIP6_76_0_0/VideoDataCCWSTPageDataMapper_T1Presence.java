/*
 * Maps the getTT1() byte of the parent CCWSTPageData entity onto a status property; no bytes are
 * read from the buffer passed to map.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_T1Presence extends DataDrivenStatusPropertyMapper {

    /**
     * Holds the most recent value read in map; it is reassigned on each call before being handed
     * to setData.
     */
    private byte key;

    /**
     * Forwards all arguments unchanged to DataDrivenStatusPropertyMapper, including the debouncer;
     * this class adds no construction logic.
     */
    public VideoDataCCWSTPageDataMapper_T1Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        key = ((CCWSTPageData) data.getParent()).getTT1();
        setData(key, timestamp);
    }
}
