/*
 * Feeds a text status from the AFD/WSS format index already held by the parent
 * VideoAspectRatioData, not from the buffer. map therefore reflects whatever the parent's mapper
 * last decoded.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * 
 * <p>
 * Title: VideoDataVideoAspectRatioDataMapper_AFDWSSFormat.java
 * </p>
 * 
 * <p>
 * Description: The Data-Driven Status text mapper for AFDWSS format
 * </p>
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends
        DataDrivenTextStatusMapper
{
    /**
     * Holds the last key passed to setData; it is overwritten on each map call.
     */
    private int key;

    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID,
            TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // The cast throws ClassCastException if the parent data is not a VideoAspectRatioData.
        key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
        setData(key, timestamp);
    }
}
