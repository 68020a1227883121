/*
 * Puts the text from the parent TR101290Data's getPmtTimeoutText into this mapper's text status
 * whenever map is called. The byte buffer is never read.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pmtTimeoutText extends DataDrivenTextStatusMapper {

	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pmtTimeoutText(String theOID,
			TextStatusProperty aModelProperty, int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * The buffer is never consulted, so even an empty or null buffer returns true.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
			throws DataException {
		// Always readable
		return true;
	}

	/**
	 * Throws ClassCastException if data is not a TextStatusPrimitiveImpl or its parent is not a
	 * TR101290Data. The timestamp passes through unchanged.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getPmtTimeoutText(), timestamp);
	}
	
}
