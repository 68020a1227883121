/*
 * Supplies a text status whose value is the parent TimecodeData's frameless timecode, taken from
 * the entity data rather than from the buffer.
 */
package com.briberia.monako.map.generated.KXAXO_9_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper {
	
	public TimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty, int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Always returns true, because map() never reads the buffer and so has no bounds to check.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * The data must be a TextStatusPrimitiveImpl whose parent is a TimecodeData, or the casts
	 * throw ClassCastException. The text shows whatever the parent holds at the time of the call.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((TimecodeData) data.getParent()).getFramelessTimecode(), timestamp);
	}
}
