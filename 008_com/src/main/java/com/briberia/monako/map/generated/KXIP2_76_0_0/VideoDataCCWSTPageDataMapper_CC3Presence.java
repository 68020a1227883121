/*
 * Turns the CC3 byte of a CCWSTPageData record into a status property value. Each map call ignores
 * the read buffer and reads the byte from the parent of the inherited data entity. It stores the
 * byte in key and passes it to setData with the given timestamp.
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

public final class VideoDataCCWSTPageDataMapper_CC3Presence extends DataDrivenStatusPropertyMapper {
    /**
     * Last byte handed to setData; it is replaced on every map call.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_CC3Presence(String theOID,
            StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
                debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        // Throws ClassCastException unless the parent of data is a CCWSTPageData.
        key = ((CCWSTPageData) data.getParent()).getCC3();
        setData(key, timestamp);
    }
}
