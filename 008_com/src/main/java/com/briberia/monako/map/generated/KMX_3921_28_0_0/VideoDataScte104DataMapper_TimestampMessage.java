/*
 * Shows the timestamp message of the parent Scte104Data as text. isReadable always returns true,
 * so this mapper never declines a buffer. map ignores the buffer and sets the parent's message,
 * with the current timestamp, on the TextStatusPrimitiveImpl held in data.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_TimestampMessage extends DataDrivenTextStatusMapper {

    
    public VideoDataScte104DataMapper_TimestampMessage(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    /**
     * Returns true without inspecting aBuffer, because the value comes from the parent object, not
     * from the buffer.
     */
    @Override
    public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
        return true;
    }

    /**
     * Casts data to TextStatusPrimitiveImpl and its parent to Scte104Data; either cast throws
     * ClassCastException if the object graph has other types.
     */
    @Override 
    public void map(ByteBuffer aReadBuffer, long timestamp)	throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getTimestampMessage(), timestamp);
    }

}
