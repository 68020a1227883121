/*
 * Publishes the parent LoudnessMeasurementData's dialnorm as this text status; the buffer is not
 * read.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

// Entity-internal text status
public final class AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt extends DataDrivenTextStatusMapper {
    
    private int key;
    
    public AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // key holds only the latest dialnorm and is overwritten on each call. It is passed to
        // setData as an int together with the timestamp.
        key = ((LoudnessMeasurementData)this.data.getParent()).getDialnorm();
        this.setData( key, timestamp );
    }
}
