/*
 * Feeds a text status from the parent DolbyVancData entity. Each map call passes the parent's
 * getRawExpectedDialnorm int with the timestamp to the inherited setData, and the byte buffer
 * plays no part.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_expectedTxt extends DataDrivenTextStatusMapper {

    private int key;

    public VideoDataDolbyVancDataMapper_expectedTxt(String theOID,
            TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The cast requires the parent of this.data to be a DolbyVancData, or it throws
     * ClassCastException.
     */
    public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((DolbyVancData) this.data.getParent()).getRawExpectedDialnorm();
        this.setData(key, timestamp);
    }
}
