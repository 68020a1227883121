/*
 * Drives a status property from the parent loudness data's short-term target status. map narrows
 * the value to a byte and sets it as the current status. When it equals the inherited invalid
 * marker, map resets the status instead. The read buffer is not used.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus extends
    DataDrivenStatusPropertyMapper
{
    private byte key;
    
    public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(
        String theOID,
        StatusProperty theStatusProperty,
        int index,
        URINode theURI,
        StatusData theStatus,
        Registry theStatusRegistry,
        TimeBasedDebouncer debouncer )
        throws DataException
    {
        super(
            theOID,
            theStatusProperty,
            index,
            theURI,
            theStatus,
            theStatusRegistry,
            debouncer );
    }

    public void map( ByteBuffer aReadBuffer, long timestamp )
        throws DataException
    {
        key = (byte) ((LoudnessMeasurementData)(data.getParent())).getShortTermTargetStatus();
        // The comparison uses the byte-narrowed value, so any status whose low 8 bits equal
        // invalidValue also takes the reset path.
        if(key!=invalidValue)
        setData( key, timestamp );
        else
        reset(timestamp);
    }

}
