/*
 * Sets this text status property to the splice-insert PID text held by the parent SCTE-104 entity,
 * stamped with the traversal time. The supplied buffer is ignored; only the parent entity supplies
 * the value.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_pid extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_pid(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * This always returns true, so the buffer never prevents map from running.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The data and its parent must be a TextStatusPrimitiveImpl and a Scte104Data respectively;
     * otherwise the cast throws ClassCastException.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getSpliceInsertPID(),timestamp);
    }
}
