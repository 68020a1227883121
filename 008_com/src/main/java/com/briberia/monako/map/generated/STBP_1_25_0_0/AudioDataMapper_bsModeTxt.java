/*
 * Supplies a text status value by reading getAc3ServiceType from the parent AudioData entity and
 * passing that byte, with the caller's timestamp, to the inherited setData on each map call.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_bsModeTxt extends DataDrivenTextStatusMapper
{
    private byte key;

    public AudioDataMapper_bsModeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The read buffer is not used, and the cast throws ClassCastException if the parent is not
        // an AudioData.
        key = ((AudioData)data.getParent()).getAc3ServiceType();
        setData(key,timestamp);        
    }
}
