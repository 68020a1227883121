/*
 * Maps the getTT2 byte of a CCWSTPageData record onto a status property. On each map call the byte
 * is read from the parent of the inherited data entity rather than from the buffer. It is saved in
 * key and passed with the timestamp to setData.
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

public final class VideoDataCCWSTPageDataMapper_T2Presence extends DataDrivenStatusPropertyMapper {
    /**
     * Byte from the latest map call, kept until the next one.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_T2Presence(String theOID,
            StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
                debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        // Fails with ClassCastException if the parent of data is not a CCWSTPageData.
        key = ((CCWSTPageData) data.getParent()).getTT2();
        setData(key, timestamp);
    }
}
