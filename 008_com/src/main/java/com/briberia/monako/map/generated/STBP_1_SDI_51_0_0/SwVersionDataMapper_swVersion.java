/*
 * Publishes the parent entity's software version as a text status, copying it on each map call
 * instead of decoding the buffer.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_51_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Auto-generated DataMapper implementation
 * com.briberia.monako.map.generated.STBP_1_SDI_51_0_0.SwVersionDataMapper_swVersion
 */
public final class SwVersionDataMapper_swVersion extends DataDrivenTextStatusMapper {
    public SwVersionDataMapper_swVersion(String theOID,
        TextStatusProperty aModelProperty, int index,
        TextStatusData aDataProperty)
        throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Returns true for any buffer and timestamp, since the text does not come from the buffer.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * data must be a TextStatusPrimitiveImpl whose parent is a SwVersionData, or a cast throws
     * ClassCastException; the text is stored with the given timestamp.
     */
    public void map(ByteBuffer aReadBuffer, final long timestamp)
        throws DataException {
        // the text comes from the parent entity's software version
        ((TextStatusPrimitiveImpl) data).setText(
            ((SwVersionData)data.getParent()).getSwVersion(),timestamp);
    }
}
