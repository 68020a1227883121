/*
 * Writes the text from the parent TR101290Data's getPcrRepetitionText into this mapper's text
 * status on each map call, without consuming anything from the byte buffer.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pcrRepetitionText extends DataDrivenTextStatusMapper {

	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pcrRepetitionText(
			String theOID, TextStatusProperty aModelProperty, int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * The result does not depend on the buffer, so an empty or null argument still returns true.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
			throws DataException {
		// Always readable
		return true;
	}

	/**
	 * Throws ClassCastException unless data is a TextStatusPrimitiveImpl whose parent is a
	 * TR101290Data. The timestamp reaches setText unchanged.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getPcrRepetitionText(), timestamp);
	}
	
}
