package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * <code>VideoDataTimecodeDataMapper_timecodeText</code> is a
 * <code>DataDrivenTextStatusMapper</code> instance that publishes the frame
 * timecode of its parent <code>TimecodeData</code> as text.
 *
 * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper
 */

public final class VideoDataTimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper  {
    /**
     * Constructs a new <code>VideoDataTimecodeDataMapper_timecodeText</code>.
     */

    public VideoDataTimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);

    }    // End of constructor()

    /**
     * This is always true because map() ignores aReadBuffer. It copies the frame timecode of the
     * parent TimecodeData, so the text shows whatever that parent last parsed. A parent of another
     * type fails with ClassCastException.
     */
    public boolean isReadable(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * Performs the map operation.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((TimecodeData) data.getParent()).getFrameTimecode(), timestamp);
    }    // End of map()

}
