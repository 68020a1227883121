/*
 * Exposes the splice-insert event id held by the parent SCTE 104 data object as a text-status
 * value. isReadable returns true for any buffer, so this mapper never waits on buffer content, and
 * map copies the parent's text together with the timestamp.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_EventId extends DataDrivenTextStatusMapper {
	public VideoDataScte104DataMapper_EventId(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
		return true;
	}
	
	/**
	 * The cast requires the data object to be a TextStatusPrimitiveImpl; any other type throws
	 * ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
		((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getSpliceInsertEventID(), timestamp);
	}		


}
