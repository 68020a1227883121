/*
 * Publishes the parent LoudnessMeasurementData's mode byte as this text status without reading the
 * buffer.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

// Entity-internal text status
public final class AudioDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {
    
    private byte key;
    
    public AudioDataLoudnessMeasurementDataMapper_modeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The byte key is passed to setData with the timestamp; the text shown for it is chosen by
        // the inherited setData, not here.
        key = ((LoudnessMeasurementData)this.data.getParent()).getMode();
        this.setData( key, timestamp );
    }
}
