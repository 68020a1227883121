package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Property Mapper for bitrateText:
 * 
 * String representation of bitrate
 */
public final class Scte35ESDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {
    
    /**
     * Constructor
     * 
     * @param theOID OID of the created data
     * @param aModelProperty Model property
     * @param index Buffer index
     * @param aDataProperty Text status data
     * @throws DataException If property mapper cannot be created
     */
    public Scte35ESDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        // All arguments go unchanged to the superclass.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Always reports the data as readable
     * 
     * @param aBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp when probing
     * @return TRUE always
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always readable because map takes the text from the parent BitrateData's displayable
        // bitrate, not from the buffer. Its value depends on what mapFifo and adjustBitrate last
        // stored.
        return(true);
    }
    
    /**
     * Maps the value
     * 
     * @param aReadBuffer Buffer at active location
     * @param timestamp Timestamp of the request
     * @throws DataException If there is a problem
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) this.data).setText(((BitrateData) this.data.getParent()).getDisplayableBitrate(), timestamp);
    }
}
