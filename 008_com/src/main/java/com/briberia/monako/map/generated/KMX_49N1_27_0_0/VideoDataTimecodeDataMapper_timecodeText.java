/*
 * Publishes the frame timecode string of the parent TimecodeData as a text status. isReadable
 * returns true, so the buffer content never blocks mapping, and map ignores the buffer and copies
 * getFrameTimecode with the given timestamp. This depends on the parent timecode mapper having
 * filled in its data.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataTimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper {

	public VideoDataTimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** {@inheritDoc} */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		 // Returns true for any buffer.
		 return true;
	}

	/** {@inheritDoc} */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((TimecodeData)data.getParent()).getFrameTimecode(), timestamp);
	}

}
