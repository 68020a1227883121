/*
 * Copies the preroll text held by the parent Scte104Data entity into this mapper's text status
 * primitive, stamped with the call's timestamp. Nothing is read from the buffer handed to map,
 * because the source is the parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_preroll extends DataDrivenTextStatusMapper
{   

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_preroll(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
    throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
        
    }

    /**
     * Returns true for every buffer, so readability never depends on the data passed in.
     */
    public boolean isReadable( ByteBuffer aBuffer, long timestamp ) throws DataException
    {
        return true;
    }

    /**
     * A ClassCastException is thrown if data or its parent is not the cast type.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	((TextStatusPrimitiveImpl) data).setText(((Scte104Data)data.getParent()).getPreroll(), timestamp);
    }

}
