/*
 * Copies the text that the parent TR101290Data returns from getCrcErrorText into this mapper's
 * text status, and never reads the byte buffer it is handed.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_crcErrorText extends DataDrivenTextStatusMapper {
	
	/**
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_crcErrorText(String theOID,
			TextStatusProperty aModelProperty, int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
		
	}

	/**
	 * The buffer is never touched, so the result stays true even for an empty or null buffer.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp)
			throws DataException {
		// Always readable
		return true;
	}

	/**
	 * The inherited data field must be a TextStatusPrimitiveImpl whose parent is a TR101290Data,
	 * or a ClassCastException is thrown; the caller's timestamp goes through unchanged.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getCrcErrorText(), timestamp);
	}
	
	

}
