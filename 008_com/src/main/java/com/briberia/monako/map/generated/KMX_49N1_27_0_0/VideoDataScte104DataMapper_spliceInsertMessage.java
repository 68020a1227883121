/*
 * Copies the splice-insert message text held by the parent Scte104Data entity into this mapper's
 * text status primitive, stamped with the timestamp given to map. The buffer argument is not read,
 * because the source of the text is the parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_spliceInsertMessage extends DataDrivenTextStatusMapper
{   

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_spliceInsertMessage(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
    throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
        
    }

    /**
     * Returns true for any buffer, including an empty one, so readability never gates this mapper.
     */
    public boolean isReadable( ByteBuffer aBuffer, long timestamp ) throws DataException
    {
        return true;
    }

    /**
     * The parent's current message text replaces the earlier value, tagged with this call's
     * timestamp.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	((TextStatusPrimitiveImpl) data).setText(((Scte104Data)data.getParent()).getSpliceInsertMessage(), timestamp);
    }

}
