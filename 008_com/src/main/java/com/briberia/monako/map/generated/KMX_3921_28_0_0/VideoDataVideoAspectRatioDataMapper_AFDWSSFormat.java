/*
 * Maps a text status from the parent VideoAspectRatioData. map ignores the buffer, reads the
 * parent's AFDWSSFormat index and passes it with the timestamp to setData.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper
{
    /**
     * Holds the last index passed to setData; only map writes it, so it stays 0 until the first
     * call.
     */
    private int key;

    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty,
                                int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper#map(java.nio.ByteBuffer, long)
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();

        this.setData(key, timestamp);
    }
}
