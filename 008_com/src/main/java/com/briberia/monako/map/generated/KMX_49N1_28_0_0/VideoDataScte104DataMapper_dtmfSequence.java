/*
 * Publishes the last DTMF sequence recorded on the parent SCTE-104 entity as this property's text,
 * stamped with the traversal time. Nothing is decoded from the byte buffer; the value is read from
 * the parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_dtmfSequence extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_dtmfSequence(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * This always returns true, so every traversal reaches map regardless of the buffer's position
	 * or remaining bytes.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * Both casts must hold: a data object of any other type, or a parent that is not a
     * Scte104Data, throws ClassCastException.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getLastDTMFSequenceReceived(),timestamp);
    }
}
