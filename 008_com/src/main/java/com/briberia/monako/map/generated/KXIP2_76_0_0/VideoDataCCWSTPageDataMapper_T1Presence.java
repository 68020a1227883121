/*
 * Publishes the value returned by getTT1 on a CCWSTPageData record as a status property byte. map
 * never reads its buffer; it takes the byte from the parent of the inherited data entity. The byte
 * is kept in key and forwarded to setData with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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
     * Holds the byte most recently sent to setData.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_T1Presence(String theOID,
            StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
                debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        // The cast requires the parent of data to be a CCWSTPageData; any other type throws
        // ClassCastException.
        key = ((CCWSTPageData) data.getParent()).getTT1();
        setData(key, timestamp);
    }
}
