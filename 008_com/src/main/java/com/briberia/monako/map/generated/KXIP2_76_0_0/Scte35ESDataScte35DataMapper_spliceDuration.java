/*
 * Copies the parent SCTE-35 entity's splice insert duration text into this text status value;
 * nothing is read from the buffer.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_spliceDuration
    extends DataDrivenTextStatusMapper
{
    public Scte35ESDataScte35DataMapper_spliceDuration(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Always true, so the buffer never blocks mapping.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        return true;
    }

    /**
     * Reads the duration text from the parent cast to Scte35Data and writes it with the timestamp
     * into the held data cast to TextStatusPrimitiveImpl; a wrong type throws ClassCastException.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ((TextStatusPrimitiveImpl) this.data).setText(((Scte35Data) this.data.getParent()).getSpliceInsertDuration(), timestamp);
    }
}
