/*
 * Shows the parent LoudnessMeasurementData's dialnorm value as a text status. map ignores the
 * buffer, reads getDialnorm from the parent and passes it to setData with the timestamp. The shown
 * value is therefore only as current as the parent data at the moment this mapper runs.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt extends 
    DataDrivenTextStatusMapper {

    public AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt( String theOID, TextStatusProperty
        aModelProperty, int index, TextStatusData aDataProperty ) throws DataException {
        super( theOID, aModelProperty, index, aDataProperty );
    }
    
    
    
    @Override
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
            key = ( ( LoudnessMeasurementData ) data.getParent() ).getDialnorm();
            setData( key, timestamp );
    }    
    
    /**
     * Holds the last value passed to setData, kept as an int.
     */
    private int key;
}
