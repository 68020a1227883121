/*
 * Shows the parent LoudnessMeasurementData's target value as a text status. map ignores the buffer
 * and passes the parent's getTarget float to setData with the timestamp. The text is therefore
 * only as current as the parent data when this mapper runs.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper {

    public AudioDataLoudnessMeasurementDataMapper_targetTxt( String theOID, TextStatusProperty 
        aModelProperty, int index, TextStatusData aDataProperty ) throws DataException {
        super( theOID, aModelProperty, index, aDataProperty );
    }
    
    
    
    @Override
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
            key = ( ( LoudnessMeasurementData ) data.getParent() ).getTarget();
            setData( key, timestamp );
    }    
    
    /**
     * Holds the last float target value passed to setData.
     */
    private float key;
}
