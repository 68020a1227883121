/*
 * Copies the parent DVBData's out-of-spec error text into this text status on each map call,
 * stamped with the given timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated codes.
 */
public final class DVBDataMapper_DVBSubtitleOutOfSpec extends DataDrivenTextStatusMapper
{

	public DVBDataMapper_DVBSubtitleOutOfSpec(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Reading never depends on the buffer, since the text is taken from the parent data.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * data is cast to TextStatusPrimitiveImpl to reach setText, so the status must be of that type
	 * or a ClassCastException follows.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((DVBData)data.getParent()).getDVBOutOfSpecError(), timestamp);
	}

}
