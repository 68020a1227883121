/*
 * Publishes the last DTMF sequence recorded on the parent Scte104Data entity as this mapper's text
 * status, tagged with the timestamp passed to map. The read buffer plays no part, because the text
 * is pulled from the parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_dtmfSequence extends DataDrivenTextStatusMapper
{   

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_dtmfSequence(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
    throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
        
    }

    /**
     * Accepts every buffer unconditionally, so readiness depends on nothing in the incoming data.
     */
    public boolean isReadable( ByteBuffer aBuffer, long timestamp ) throws DataException
    {
        return true;
    }

    /**
     * The value written is whatever the parent holds at this call, so it reflects that entity's
     * state when map runs.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	((TextStatusPrimitiveImpl) data).setText(((Scte104Data)data.getParent()).getLastDTMFSequenceReceived(), timestamp);
    }

}
