/*
 * Shows the parent LoudnessMeasurementData's mode byte as a text status. map ignores the buffer,
 * reads getMode from the parent and passes the byte to setData. The text therefore follows the
 * parent's fields as they stood when this mapper ran.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {

    public AudioDataLoudnessMeasurementDataMapper_modeTxt( String theOID, TextStatusProperty 
        aModelProperty, int index, TextStatusData aDataProperty ) throws DataException {
        super( theOID, aModelProperty, index, aDataProperty );
    }
    
    
    
    @Override
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
            key = ( ( LoudnessMeasurementData ) data.getParent() ).getMode();
            setData( key, timestamp );
    }    
    
    /**
     * Holds the most recent mode byte passed to setData.
     */
    private byte key;
}
