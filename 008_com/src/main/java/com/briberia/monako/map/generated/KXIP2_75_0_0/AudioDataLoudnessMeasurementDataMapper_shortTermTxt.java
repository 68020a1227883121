/*
 * Publishes the parent LoudnessMeasurementData's short-term loudness as this text status; the
 * buffer is not read.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

// Entity-internal text status
public final class AudioDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {
    
    private float key;
    
    public AudioDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Unlike the byte and int keys of the sibling mappers, this key is a float. It keeps only
        // the latest value and is passed to setData with the timestamp.
        key = ((LoudnessMeasurementData)this.data.getParent()).getShortTerm();
        this.setData( key, timestamp );
    }
}
