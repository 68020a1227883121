package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/** 
 * This class implements a {@code DataDrivenTextStatusMapper} binding specifically the 
 * {@code TR101290Data.crcErrorText} to its corresponding {@code TextStatusProperty} and
 * {@code TextStatusData} entities.
 */
public final class TransportStreamDataTR101290DataMapper_crcErrorText extends DataDrivenTextStatusMapper {

	/**
	 * Constructs a {@code TransportStreamDataTR101290DataMapper_crcErrorText} instance bound to the {@code TextStatusProperty} and
	 * {@code TextStatusData} entities with the specified OID prefix and index.
	 *
	 * @param theOID the OID prefix of the {@code StatusProperty} object to be bound
	 * @param aModelProperty the {@code TextStatusProperty} object selected by this {@code Mapper}
	 * @param index the index of the {@code StatusProperty} object to be bound
	 * @param aDataProperty the {@code TextStatusData} object selected by this {@code Mapper}
	 * @throws DataException if the base mapper cannot be constructed
	 */
	public TransportStreamDataTR101290DataMapper_crcErrorText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		// Passes every argument to the base text mapper unchanged. This class adds no state of its
		// own.
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Always reports readable without looking at the buffer, because the text comes from the
	 * parent entity and not from the bytes.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}
	
	/**
	 * The buffer is ignored. data must be a TextStatusPrimitiveImpl whose parent is a
	 * TR101290Data, or a cast throws ClassCastException.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((TR101290Data)data.getParent()).getCrcErrorText(), timestamp);
	}
}
