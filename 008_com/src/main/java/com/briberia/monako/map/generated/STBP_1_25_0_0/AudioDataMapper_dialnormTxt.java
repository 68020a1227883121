/*
 * Supplies a text status value by reading getAc3Dialnorm from the parent AudioData entity and
 * passing it, with the caller's timestamp, to the inherited setData on each map call.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_dialnormTxt extends DataDrivenTextStatusMapper
{
    /**
     * Declared short rather than byte, unlike the other text mappers, so the getter may return a
     * short without narrowing.
     */
    private short key;

    public AudioDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData)data.getParent()).getAc3Dialnorm();
        setData(key,timestamp);        
    }
}
