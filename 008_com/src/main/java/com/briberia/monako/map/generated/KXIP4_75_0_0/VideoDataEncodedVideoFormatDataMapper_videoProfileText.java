package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated text status mapper for the video profile.
 */
public final class VideoDataEncodedVideoFormatDataMapper_videoProfileText extends DataDrivenTextStatusMapper
{
    /**
     * Constructor
     */
    public VideoDataEncodedVideoFormatDataMapper_videoProfileText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        // map never reads the buffer, so the index passed here is not used for any byte offset in
        // this class.
        super(theOID, aModelProperty, index, aDataProperty) ;
    }

    /**
     *  Description : check if the attribute is readable.
     *  @param aBuffer the complete buffer starting at 0
     *  @param timestamp the buffer timestamp
     *  @throws DataException in case of corrupted data
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        // This is always readable because the text comes from the parent EncodedVideoFormatData's
        // profile, not from aBuffer. map sets that text with the given timestamp.
        return true ;
    }

    /**
     * Mapping from binary data to the entity data model.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {

    	((TextStatusPrimitiveImpl)data).setText(((EncodedVideoFormatData)data.getParent()).getProfileText(), timestamp) ;
    }
}
