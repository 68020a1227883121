/*
 * Fills a text status from its parent TimecodeData. map ignores the read buffer and copies the
 * parent's frame timecode into this text data with the given timestamp. The text therefore
 * reflects whatever the parent holds at the moment map is called.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataTimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper
{
    public VideoDataTimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty,
                                int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper#isReadable(java.nio.ByteBuffer, long)
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        // Unconditionally readable: the buffer is never inspected, so nothing here can veto a map
        // call.
        return true;
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper#map(java.nio.ByteBuffer, long)
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ((TextStatusPrimitiveImpl) data).setText(((TimecodeData) data.getParent()).getFrameTimecode(),timestamp);
    }
}
