/*
 * Publishes the parent TimecodeData's frame timecode as the text of this status property, taking
 * nothing from the raw buffer.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataTimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper {

	public VideoDataTimecodeDataMapper_timecodeText(
					String theOID, 
					TextStatusProperty aModelProperty, 
					int index, 
					TextStatusData aDataProperty)
		throws DataException {
		
		super(theOID, aModelProperty, index, aDataProperty);
		
	}
    
    /**
     * Reports the buffer as readable whatever it contains, since map takes its text from the
     * parent data rather than from aBuffer.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp)
    throws DataException {
        return true;
    }
    
    /**
     * Requires this.data to be a TextStatusPrimitiveImpl whose parent is TimecodeData. The text is
     * the parent's frame timecode at call time, stored with the given timestamp.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException {
         
        ((TextStatusPrimitiveImpl) this.data).setText(((TimecodeData) this.data.getParent()).getFrameTimecode(), timestamp);
    }
}
