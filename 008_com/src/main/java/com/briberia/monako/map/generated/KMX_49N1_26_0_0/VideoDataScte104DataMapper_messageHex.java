/*
 * Copies the hex form of the unsupported command message from the parent Scte104Data into this
 * text status primitive whenever map runs. No bytes are read from the buffer, so the value tracks
 * the parent's field at call time.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Provides mapping from the unsupported command message (hex)
 * of the parent Scte104Data.
 */
public final class VideoDataScte104DataMapper_messageHex
        extends DataDrivenTextStatusMapper {
    
    /**
     * Constructor.
     *
     * @param theOID
     *            the oid
     * @throws DataException
     *             if an error occurs
     */
    public VideoDataScte104DataMapper_messageHex(final String theOID, final TextStatusProperty aModelProperty,
            final int index,
            final TextStatusData aDataProperty)
            throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    /**
     * Always returns true, so readiness is never tied to the buffer.
     */
    @Override
    public boolean isReadable(final ByteBuffer aBuffer, final long timestamp)
            throws DataException {
        return true;
    }
    
    @Override
    public void map(final ByteBuffer aReadBuffer, final long timestamp)
            throws DataException {
        String text;
        // The getter's string, null included, is stored unchanged together with the caller's
        // timestamp. A mismatch in either cast, to Scte104Data or to TextStatusPrimitiveImpl, ends
        // in ClassCastException.
        text = ((Scte104Data) data.getParent()).getUnsupportedCommandMessageHex();
        ((TextStatusPrimitiveImpl) data).setText(text, timestamp);
    }
    
}
