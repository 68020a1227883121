/*
 * Places the text from the parent TR101290Data's getPcrDiscontinuityText into this mapper's text
 * status on each map call. No bytes are read from the supplied buffer.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pcrDiscontinuityText extends DataDrivenTextStatusMapper {

	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pcrDiscontinuityText(
			String theOID, TextStatusProperty aModelProperty, int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * Nothing in the buffer is inspected, so even an empty or null buffer yields true.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
			throws DataException {
		// Always readable
		return true;
	}

	/**
	 * Both casts must hold: data must be a TextStatusPrimitiveImpl and its parent a TR101290Data.
	 * Otherwise a ClassCastException is thrown, and the timestamp is passed on as given.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getPcrDiscontinuityText(), timestamp);
	}
	
}
