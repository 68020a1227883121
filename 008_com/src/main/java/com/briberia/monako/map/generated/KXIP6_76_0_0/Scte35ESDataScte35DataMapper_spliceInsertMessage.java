/*
 * Sets this mapper's text status to the splice insert message text of the parent Scte35Data,
 * stamped with the caller's timestamp. Nothing is read from the buffer.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_spliceInsertMessage extends DataDrivenTextStatusMapper {

    public Scte35ESDataScte35DataMapper_spliceInsertMessage(String theOID, TextStatusProperty aModelProperty,
            int aIndex, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, aIndex, aDataProperty);
    }

    @Override
    public boolean isReadable(ByteBuffer buffer, long ts) throws DataException {
        // Returns true for any buffer and timestamp, so this check never holds back map.
        return true;
    }

    /**
     * Reads the message from the parent on each call; a parent of another type makes the unchecked
     * cast throw.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long ts) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte35Data)data.getParent()).getSpliceInsertMessage(), ts);
    }
}
