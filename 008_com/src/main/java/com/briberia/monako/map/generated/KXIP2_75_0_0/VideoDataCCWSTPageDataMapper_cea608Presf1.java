/*
 * Each map call reads the byte from getCEA608Lossf1 on the parent CCWSTPageData and stores it,
 * stamped with the given timestamp, through the inherited setData.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_cea608Presf1 extends DataDrivenStatusPropertyMapper {

    /**
     * Scratch copy of the last byte fetched; each map call rewrites it, and nothing else in this
     * class reads it.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_cea608Presf1(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The value comes from the parent entity's getCEA608Lossf1 accessor; a parent of another
        // type throws ClassCastException.
        key = ((CCWSTPageData) data.getParent()).getCEA608Lossf1();
        setData(key, timestamp);
    }
}
