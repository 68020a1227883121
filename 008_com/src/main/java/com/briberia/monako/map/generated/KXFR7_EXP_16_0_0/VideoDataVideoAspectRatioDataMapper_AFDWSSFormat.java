/*
 * Sets a text status from the parent aspect-ratio data. map ignores the byte buffer, reads the
 * parent's AFDWSSFormatIndex as the key and passes it with the timestamp to setData. The key is
 * whatever the parent holds at call time, so it matches the current record only if the parent was
 * mapped first.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>AFDWSSFormat </i></b>
 * <b>Parent Entity:<i>VideoData.VideoAspectRatio</i></b>
 * </pre> */
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper
{
    /**
     * Holds the last key passed to setData and is overwritten on each map call.
     */
    private int key;

    /**
     * All arguments go straight to the base class; this class has no other setup.
     */
    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    //------------------------------------------------------------------------------

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {

        // Compute key.
        key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();

        // Set the text value for this key.
        this.setData(key, timestamp);
    }

    //------------------------------------------------------------------------------

}
