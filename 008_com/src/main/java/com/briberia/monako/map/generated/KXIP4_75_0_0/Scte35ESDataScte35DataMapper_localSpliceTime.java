/*
 * Copies the splice PTS local time string from the Scte35Data entity that owns this mapper's data
 * node into that node through setText, using the caller's timestamp. isReadable returns true every
 * time, and map takes nothing from the buffer.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_localSpliceTime
    extends DataDrivenTextStatusMapper
{
    public Scte35ESDataScte35DataMapper_localSpliceTime(
        String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty
    )
        throws DataException
    {
        super( theOID, aModelProperty, index, aDataProperty );
    }

    /**
     * Returns true for any buffer and timestamp, null included, because neither argument is
     * examined.
     */
    public boolean isReadable( ByteBuffer aBuffer, long currentTimestamp )
        throws DataException
    {
        return true;
    }

    /**
     * Casts data to TextStatusPrimitiveImpl and its parent to Scte35Data, so a mismatch in either
     * throws ClassCastException; the string from getSplicePtsLocalTime is passed straight to
     * setText.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp )
        throws DataException
    {
        ((TextStatusPrimitiveImpl)data).setText( ((Scte35Data)data.getParent()).getSplicePtsLocalTime(), timestamp);
    }
}
