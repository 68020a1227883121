/*
 * Copies the string returned by getPcrRepetitionText on the TR101290Data parent into the mapped
 * text entity, along with the caller's timestamp. Nothing is read from the buffer; the text comes
 * solely from the parent entity.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pcrRepetitionText extends DataDrivenTextStatusMapper {

	public TransportStreamDataTR101290DataMapper_pcrRepetitionText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		// Reports readable for every buffer, empty or null included, because map never consumes
		// it.
		return true;
	}

	/**
	 * Both casts throw ClassCastException unless data is a TextStatusPrimitiveImpl whose parent is
	 * a TR101290Data.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getPcrRepetitionText(), timestamp);
	}
}
