/*
 * Drives a status property from the parent loudness data's short-term target status. Each call to
 * map reads that byte from the parent, not from the buffer. A byte that differs from the base
 * class's invalidValue is set with the timestamp. A byte equal to invalidValue makes the mapper
 * reset its status instead, so no stale level remains after an invalid reading.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_shortTargetStatus extends 
    DataDrivenStatusPropertyMapper {
    
    public AudioDataLoudnessMeasurementDataMapper_shortTargetStatus( String theOID, 
        StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry,
         TimeBasedDebouncer debouncer ) throws DataException {
        super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
    }
    
    @Override
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
            key = ( ( LoudnessMeasurementData ) data.getParent() ).getShortTermTargetStatus();
            // The exact match against invalidValue decides between setting the status and
            // resetting it.
            if( key != invalidValue ) {
                setData( key, timestamp );
            } else {
                reset( timestamp );
            }  
    }    
    
    /**
     * Holds the byte read on the most recent call to map.
     */
    private byte key;
}
