/*
 * Copies the timestamp type held by the parent Scte104Data entity into this mapper's text status,
 * stamped with the time given to each map call.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

/**
 * The <code>VideoDataScte104DataMapper_TimestampType</code> class will map the 
 * property <code>TimestampType</code> on <code>Scte104Data</code> entity. 
 */
public final class VideoDataScte104DataMapper_TimestampType 
    extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_TimestampType(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Answers true for any buffer and timestamp, so the decision to map never depends on what the
     * buffer holds.
     */
    public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        return true;
    }

    /**
     * Takes the text from the parent entity rather than from the buffer; the casts throw
     * ClassCastException if data is not a TextStatusPrimitiveImpl or its parent is not a
     * Scte104Data.
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        ((TextStatusPrimitiveImpl)data).setText((((Scte104Data)data.getParent()).getTimestampType()), timestamp);
    }

}
