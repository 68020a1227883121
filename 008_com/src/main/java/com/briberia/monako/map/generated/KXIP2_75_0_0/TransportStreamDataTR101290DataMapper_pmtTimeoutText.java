/*
 * Mirrors the PMT timeout text held by the parent TR101290Data into this mapper's text status.
 * isReadable returns true for any buffer and timestamp without inspecting them. map then writes
 * the parent's current text, stamped with the given timestamp, into data. No state of its own is
 * kept between calls.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 *
 * OID Mapper for TextStatus
 *
 * Parent Element : TR101290Data
 *
 *
**/
public final class TransportStreamDataTR101290DataMapper_pmtTimeoutText
    extends DataDrivenTextStatusMapper
{

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////

    public TransportStreamDataTR101290DataMapper_pmtTimeoutText(String theOID,
        TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
        throws DataException
    {
        // The arguments pass straight to the superclass, and this class adds no fields.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    //////////////////////////////////////////////////////////////////////////
    // DataDrivenPropertyMapper impl
    //////////////////////////////////////////////////////////////////////////

    public boolean isReadable(ByteBuffer aBuffer, long timestamp)
        throws DataException
    {
        // TODO - intelligent isReadable
        return true;
    }

    /**
     * Both casts must hold: data must be a TextStatusPrimitiveImpl and its parent a TR101290Data,
     * otherwise ClassCastException is thrown. aReadBuffer is not used, because the text comes from
     * the parent as it stands at call time.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        ((TextStatusPrimitiveImpl)data).setText(((TR101290Data)data.getParent()).getPmtTimeoutText(), timestamp);
    }

}
