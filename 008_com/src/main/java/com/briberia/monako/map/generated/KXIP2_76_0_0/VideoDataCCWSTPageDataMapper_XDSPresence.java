/*
 * Feeds the getXDS byte of a CCWSTPageData record into a status property. map ignores aReadBuffer,
 * reads the byte from the parent of the inherited data entity, records it in key and calls setData
 * with the supplied timestamp. The constructor passes its arguments straight to the base mapper.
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

public final class VideoDataCCWSTPageDataMapper_XDSPresence extends DataDrivenStatusPropertyMapper {
    /**
     * Byte last given to setData.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_XDSPresence(String theOID,
            StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
                debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        // Relies on the parent of data being a CCWSTPageData; otherwise the cast throws
        // ClassCastException.
        key = ((CCWSTPageData) data.getParent()).getXDS();
        setData(key, timestamp);
    }
}
