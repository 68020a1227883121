/*
 * Publishes the getPmtScramblingText string of the TR101290Data parent of data as a text status.
 * map casts data to TextStatusPrimitiveImpl and sets that text with the call's timestamp.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.exception.DataException;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pmtScramblingText extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper {
    /**
     * Passes all arguments unchanged to DataDrivenTextStatusMapper.
     */
    public TransportStreamDataTR101290DataMapper_pmtScramblingText(String theOID,
        com.briberia.monako.sam.TextStatusProperty aModelProperty,
        int index, com.briberia.monako.data.TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Returns true for any buffer and timestamp, because the text map sets comes from the
        // parent entity, not from the buffer.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        ((com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl) data).setText(((com.briberia.monako.data.entity.TR101290Data) data.getParent()).getPmtScramblingText(),timestamp);
    }
}
