/*
 * Supplies the timecodeText status string from the parent TimecodeData's frameless timecode rather
 * than from bytes in the buffer. isReadable accepts every buffer, and map copies the parent's
 * current frameless timecode into the text primitive along with the read timestamp.
 */
package com.briberia.monako.map.generated.KMX_49N1_56_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated mapper for TextStatusPrimitive timecodeText (derived from: TimecodeData.getFramelessTimecode)
 */
public final class TimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper {

	public TimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public boolean isReadable( final ByteBuffer aBuffer, final long timestamp) throws DataException {
		// The text is derived from the parent data, so it is always readable
		return true;
	}

	/**
	 * The buffer is ignored; data must be a TextStatusPrimitiveImpl whose parent is a
	 * TimecodeData, or a cast fails. The text is whatever the parent returns at the moment of the
	 * call.
	 */
	public void map( final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText( ((TimecodeData) (data.getParent())).getFramelessTimecode(), timestamp);
	}
}
