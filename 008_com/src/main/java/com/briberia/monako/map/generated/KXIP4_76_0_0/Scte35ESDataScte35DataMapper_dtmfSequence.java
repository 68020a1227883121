/*
 * Publishes the last DTMF sequence received, as held by the parent Scte35Data, as a text status.
 * isReadable always returns true and map ignores the buffer, so the text follows whatever the
 * parent holds at that moment.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_dtmfSequence extends DataDrivenTextStatusMapper {

	public Scte35ESDataScte35DataMapper_dtmfSequence(String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
		
	}

	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * The parent must be a Scte35Data, or the cast throws ClassCastException. The timestamp of the
	 * call is passed to setText together with the sequence text.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)this.data).setText(((Scte35Data)this.data.getParent()).getLastDTMFSequenceReceived(),timestamp);
	}

}
