/*
 * Publishes the loudness-expected status held by the parent DolbyVancData entity. map leaves the
 * raw buffer unread and passes that byte, with the update timestamp, to the base setData, so it is
 * only as fresh as the parent's last update.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_LdExStatus
    extends DataDrivenStatusPropertyMapper
{
    private byte key;

    public VideoDataDolbyVancDataMapper_LdExStatus(
        String theOID,
        StatusProperty theStatusProperty,
        int index,
        URINode theURI,
        StatusData theStatus,
        Registry theStatusRegistry,
        TimeBasedDebouncer debouncer )
            throws DataException
    {
        super( theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer );
    }

    public void map( ByteBuffer aReadBuffer, long timestamp )
    throws DataException
    {
        // The parent of data must be a DolbyVancData, or the cast throws ClassCastException; key
        // keeps the last byte sent.
        key = ((DolbyVancData)data.getParent()).getLoudnessExpectedStatus();
        setData( key,timestamp );
    }

}
