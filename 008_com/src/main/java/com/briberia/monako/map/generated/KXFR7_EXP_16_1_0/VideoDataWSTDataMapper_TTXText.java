/*
 * Drives a status property from the teletext value already decoded on the parent WSTData rather
 * than from the buffer. map takes getTTXText as a byte key and passes it with the timestamp to the
 * inherited setData. The constructor only forwards the URI, the registry and the debouncer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * <p>
 * Title: VideoDataWSTDataMapper_TTXText.java
 * </p>
 *
 * <p>
 * Description: The Data-Driven Status text mapper for TTXText
 * </p>
 */
public final class VideoDataWSTDataMapper_TTXText extends
        DataDrivenStatusPropertyMapper
{
    /**
     * Holds the last key; it is reassigned on each map call.
     */
    private byte key;

    public VideoDataWSTDataMapper_TTXText(String theOID,
            StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus,
                theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // The cast throws ClassCastException if the parent is not a WSTData; the key is whatever
        // value that parent last held.
        key = ((WSTData)data.getParent()).getTTXText();
        setData(key, timestamp);
    }
}
