package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Monako data-driven mapper for a Text Status Property.
 * <p/>
 * This mapper is coded to store the displayable value of the Bitrate.
 */
public final class DVBDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper
{
    /**
     * Creates a new instance.
     * 
     * @param theOID the OID of the model attribute to map for; if null or empty, 
     *one will be generated for it
     * @param aModelProperty the attribute to map for
     * @param index the index at which the mapper is referencing the encoded data
     * @param aDataProperty the status to map into
     */
    public DVBDataBitrateDataMapper_bitrateText(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException
    {
        // isReadable always returns true, and map takes the text from the parent BitrateData's
        // getDisplayableBitrate(), never from the buffer.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp)
    	throws DataException
    {
        // Always readable
        return true;
    }

    /**
     * {@inheritDoc}
     */
    
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ((TextStatusPrimitiveImpl) data).setText(
                ((BitrateData) data.getParent()).getDisplayableBitrate(), 
                timestamp);
    }
}
