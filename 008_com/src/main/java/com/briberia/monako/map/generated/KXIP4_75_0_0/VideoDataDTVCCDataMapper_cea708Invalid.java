/*
 * Sets one status value from the CEA-708 invalid flag that the parent DTVCCData already holds, so
 * the parent must already hold this record's values when map runs.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated status mapper for the CEA-708 invalid status.
 */
public final class VideoDataDTVCCDataMapper_cea708Invalid extends DataDrivenStatusPropertyMapper
{
    // Local member data
    private byte key ;

    /**
     * Constructor
     */
    public VideoDataDTVCCDataMapper_cea708Invalid(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer) ;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {

    	// The read buffer is not touched; the value comes only from the parent's getter.
    	key = ((DTVCCData)data.getParent()).getCEA708Invalid() ;

        // The flag is kept in the field and then handed, with the buffer timestamp, to the
        // inherited setData.
        setData(key, timestamp) ;
    }
}
