package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper to handle TextStatusProperty "bitrateText" of Entity BitrateData belonging to EntityType TeletextData, as
 * defined by Model KXIP6_76_0.
 */
public final class TeletextDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {
    /**
     * Constructor
     * 
     * @param theOID
     *            The OID is used to construct URIs on a per-mapper basis
     * @param aModelProperty
     *            The Model property from which the data property must be mapped
     * @param index
     *            Ordinal position of this Property Mapper within its Entity Mapper
     * @param aDataProperty
     *            The Data property where results will be written
     * @throws DataException
     *             Thrown if the parametrization fails
     */
    public TeletextDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    /**
     * The buffer is always considered readable.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        // Nothing in aBuffer is inspected, because the text comes from the parent BitrateData
        // rather than from the buffer. An empty or short buffer is still reported readable.
        return true;
    }
    
    /**
     * Writes the displayable bitrate of the parent data into the text status.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Requires the data property to be a TextStatusPrimitiveImpl. Any other TextStatusData
        // implementation fails here with ClassCastException.
        TextStatusPrimitiveImpl primitive = (TextStatusPrimitiveImpl) data;
        // The parent must be a BitrateData. The text is whatever displayable bitrate the parent
        // holds at the moment of this call.
        primitive.setText(((BitrateData) data.getParent()).getDisplayableBitrate(), timestamp);
    }
    
}
