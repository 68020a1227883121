/*
 * Copies the timestamp-type text from the parent Scte104Data entity into this mapper's text status
 * primitive, stamped with the call's timestamp. The value comes only from the parent entity, and
 * the read buffer is never touched.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_TimestampType extends DataDrivenTextStatusMapper
{   

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_TimestampType(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
    throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
        
    }

    /**
     * Returns true for any buffer, including an empty one, so this check never stops map from
     * running.
     */
    public boolean isReadable( ByteBuffer aBuffer, long timestamp ) throws DataException
    {
        return true;
    }

    /**
     * Both casts throw ClassCastException if data is not a TextStatusPrimitiveImpl or its parent
     * is not a Scte104Data.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	((TextStatusPrimitiveImpl) data).setText(((Scte104Data)data.getParent()).getTimestampType(), timestamp);
    }

}
