/*
 * Publishes the parent LoudnessMeasurementData's target value as this text status; the buffer is
 * not read.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

// Entity-internal text status
public final class AudioDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper {
    
    private float key;
    
    public AudioDataLoudnessMeasurementDataMapper_targetTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The float key keeps only the latest target and is handed to setData with the timestamp
        // on each call.
        key = ((LoudnessMeasurementData)this.data.getParent()).getTarget();
        this.setData( key, timestamp );
    }
}
