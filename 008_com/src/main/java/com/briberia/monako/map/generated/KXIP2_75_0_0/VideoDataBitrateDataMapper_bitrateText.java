/*
 * Publishes the displayable bitrate of the parent BitrateData as this mapper's text status.
 * isReadable returns true for every buffer and timestamp without looking at them. map writes the
 * parent's current getDisplayableBitrate value onto data with the given timestamp. No state is
 * kept in this class.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 *
 * OID Mapper for TextStatus
 *
 * Parent Element : BitrateData
 *
 *
**/
public final class VideoDataBitrateDataMapper_bitrateText
    extends DataDrivenTextStatusMapper
{

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////

    public VideoDataBitrateDataMapper_bitrateText(String theOID,
        TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
        throws DataException
    {
        // The arguments pass unchanged to the superclass; this class adds no fields.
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
     * data must be a TextStatusPrimitiveImpl whose parent is a BitrateData, or ClassCastException
     * is thrown. The buffer is ignored, so the text follows whatever the parent holds at call
     * time.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        ((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
    }

}
