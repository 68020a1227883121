/*
 * Sets a status property from the parent WST data. map ignores the byte buffer, reads the parent's
 * TTXText value as a byte key and passes it with the timestamp to setData. The key is whatever the
 * parent holds when this runs, so the parent must already be updated for the current record.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>TTXText </i></b>
 * <b>Parent Entity:<i>VideoData.WSTData</i></b>
 * </pre> */
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper
{
    /**
     * Holds the last key passed to setData and is replaced on each map call.
     */
    private byte key;

    /**
     * All arguments, including the debouncer and the status registry, go straight to the base
     * class.
     */
    public VideoDataWSTDataMapper_TTXText(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    //------------------------------------------------------------------------------

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {

        // Compute key.
        key = ((WSTData) data.getParent()).getTTXText();

        // Set the status value for this key.
        this.setData(key, timestamp);
    }

    //------------------------------------------------------------------------------

}
