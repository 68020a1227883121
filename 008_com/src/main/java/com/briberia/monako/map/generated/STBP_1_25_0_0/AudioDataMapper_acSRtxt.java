/*
 * Supplies a text status value by reading getAcSamplingRate from the parent AudioData entity and
 * passing that byte, with the caller's timestamp, to the inherited setData on each map call.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acSRtxt extends DataDrivenTextStatusMapper
{
    private byte key;

    public AudioDataMapper_acSRtxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The read buffer is ignored here, and a parent of any other type makes the cast throw
        // ClassCastException.
        key = ((AudioData)data.getParent()).getAcSamplingRate();
        setData(key,timestamp);        
    }
}
