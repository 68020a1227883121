/*
 * Turns the parent WSTData's TTX text value into a status. map ignores the buffer, reads
 * getTTXText from the parent data and passes it with the timestamp to setData. The base class's
 * constructor also takes a registry and a time-based debouncer.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper
{
    /**
     * Holds the last byte passed to setData; only map writes it.
     */
    private byte key;

    public VideoDataWSTDataMapper_TTXText(String theOID, StatusProperty theStatusProperty,
                                int index, URINode theURI, StatusData theStatus,
                                Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper#map(java.nio.ByteBuffer, long)
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The parent must be a WSTData, or the cast throws ClassCastException.
        key = ((WSTData) data.getParent()).getTTXText();

        this.setData(key, timestamp);
    }
}
