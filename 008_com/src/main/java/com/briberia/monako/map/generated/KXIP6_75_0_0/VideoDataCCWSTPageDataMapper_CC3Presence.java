package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper that is responsible for mapping a Discrete Property of an
 * Entity Instance consisting of Discrete Proerty Properties that
 * are stored in a URI based heirarchy.
 * <p>
 *
 *
 *
 */
public final class VideoDataCCWSTPageDataMapper_CC3Presence extends DataDrivenStatusPropertyMapper
{
    /**
     * Holds the last value passed to setData. Every call to map overwrites it.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_CC3Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException{
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
    {
        // The buffer is not read. The value comes from the parent CCWSTPageData, so it reflects
        // whatever that parent last decoded. Any other parent type makes the cast throw
        // ClassCastException.
        this.key = ((CCWSTPageData)this.data.getParent()).getCC3();
        setData(this.key, timestamp);
    }
}
