/*
 * Fills a text status property from its parent VideoAspectRatioData. map ignores the buffer, reads
 * getAFDWSSFormatIndex() from the parent, and hands that int with the timestamp to setData.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDFormat extends
    DataDrivenTextStatusMapper {

    /**
     * Last index read by map; it lives only between the read and the setData call.
     */
    private int key;

    public VideoDataVideoAspectRatioDataMapper_AFDFormat (String theOID,
        TextStatusProperty modelProp, 
        int index, 
        TextStatusData aDataProperty)
        throws DataException {
            super(theOID, modelProp, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException {
        key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
        setData(key, timestamp);
    }

}
