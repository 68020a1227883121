/*
 * Publishes the provider avail ID held by the parent Scte35Data entity as the text of this status
 * value, stamped with the call's timestamp. The value comes from that parent entity, not from the
 * read buffer.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_providerAvailId extends DataDrivenTextStatusMapper {

	public Scte35ESDataScte35DataMapper_providerAvailId(String theOID, TextStatusProperty aModelProperty, int index,	TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Reports every buffer as readable, because map never reads from the buffer.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return(true);
	}

	/**
	 * The parent of data must be a Scte35Data and data must be a TextStatusPrimitiveImpl, or a
	 * cast throws ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)(this.data)).setText(((Scte35Data)this.data.getParent()).getProviderAvailID(),timestamp);
	}

}
