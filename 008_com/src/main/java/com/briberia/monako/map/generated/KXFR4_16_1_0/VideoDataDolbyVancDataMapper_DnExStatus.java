/*
 * Publishes the dialnorm-expected status of the parent DolbyVancData as this status property's
 * value. The read buffer is ignored, so the result depends only on what the parent data holds when
 * map is called.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_DnExStatus extends DataDrivenStatusPropertyMapper
{
    private byte key;
    
    public VideoDataDolbyVancDataMapper_DnExStatus(String theOID, StatusProperty theStatusProperty, int index,
            URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast requires the data's parent to be a DolbyVancData, or a ClassCastException is
        // thrown. No byte from the buffer is used, and setData receives the parent's status with
        // this sample's timestamp.
        key = ((DolbyVancData)data.getParent()).getDialnormExpectedStatus();
        setData(key,timestamp);
    }
    
        
}
