package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A Class used for mapping data from the DB to TextStatusData
 *
 * This class was generated automatically.
 * DO NOT MODIFY
 */
public final class TransportStreamDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper
{




    /**
     * Maps the displayable bitrate of the parent BitrateData into a text status. The data must be
     * a TextStatusPrimitiveImpl whose parent is a BitrateData, or map throws ClassCastException.
     */
    public TransportStreamDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
        throws DataException {
        super(theOID, aModelProperty,index, aDataProperty);

    }

    /**
     * Utility method used to verify if a property has valid data associated
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always readable: the text comes from the parent entity, not from aBuffer, so there is
        // nothing in the buffer to check.
        return true;
    }

    /**
    * Contains the access specific code for mapping the property
    * @param aReadBuffer ByteBuffer containing data
    * @param timestamp The timestamp the data was taken
    */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // map data
        ((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
    }

}
