/*
 * Sets a text status value to the displayable bitrate of the parent bitrate entity each time it is
 * mapped. The buffer passed in is never read. The text therefore reflects whatever state the
 * parent held when map was called.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TeletextDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

    public TeletextDataBitrateDataMapper_bitrateText(String theOID,
                                                     TextStatusProperty aModelProperty,
                                                     int index,
                                                     TextStatusData aDataProperty)
            throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Returns true for every buffer and timestamp, and inspects neither argument.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The text is taken from the parent, cast to BitrateData, and not from aReadBuffer, so the
     * parent must hold the new reading before this runs.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data).setText(((BitrateData) this.data.getParent()).getDisplayableBitrate(),
                timestamp);
    }
}
