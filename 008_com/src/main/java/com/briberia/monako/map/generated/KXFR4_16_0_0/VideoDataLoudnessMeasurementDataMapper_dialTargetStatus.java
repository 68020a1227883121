/*
 * Publishes the dialnorm target status of a loudness measurement as a status property. map ignores
 * the read buffer and takes the byte that the parent LoudnessMeasurementData holds when it is
 * called, so the value is only as current as that parent entity.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialTargetStatus extends DataDrivenStatusPropertyMapper
{
    private byte key;

    public VideoDataLoudnessMeasurementDataMapper_dialTargetStatus( String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer ) throws DataException
    {
        super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
    }

    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        key = (( LoudnessMeasurementData )data.getParent()).getDialnormTargetStatus();
        // A byte equal to the inherited invalidValue sentinel means there is no usable status. In
        // that case the property is reset at this timestamp instead of being set to the sentinel.
        if ( key != invalidValue )
        {
            setData( key, timestamp );
        }
        else
        {
            reset( timestamp );
        }
    }

}
