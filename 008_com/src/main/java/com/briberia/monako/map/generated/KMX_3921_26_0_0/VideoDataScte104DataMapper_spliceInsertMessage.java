package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/** 
 * Depends on {@link Scte104Data}.
 * @nometrics
 */
public final class VideoDataScte104DataMapper_spliceInsertMessage extends DataDrivenTextStatusMapper {


    /**
     * Creates a new entity property mapper.
     * @param theOID the unique ID of this mapper
     * @param aModelProperty the model property description
     * @param index the index in the model
     * @throws DataException if there was an error while creating
     */
    public VideoDataScte104DataMapper_spliceInsertMessage(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        // The data property handed in must be a TextStatusPrimitiveImpl whose parent is a
        // Scte104Data. Otherwise the casts in map throw ClassCastException.
        super(theOID, aModelProperty, index, aDataProperty);
    }


    /**
	 * @see com.briberia.monako.map.DataMapper#isReadable(java.nio.ByteBuffer, long)
	 */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always true, whatever the buffer holds. The map method takes the splice insert message
        // from the parent Scte104Data and never reads the buffer, so the buffer has nothing to
        // check.
        return true;
    }


    /**
     * @see com.briberia.monako.map.AbstractDataMapper#map(java.nio.ByteBuffer, long)
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getSpliceInsertMessage(), timestamp);
        
    }

}
