/*
 * Copies the timestamp-type text held by the parent SCTE-104 entity into this text status property
 * and stamps it with the traversal time. The incoming buffer is never read, so the value comes
 * entirely from the parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_TimestampType extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_TimestampType(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * This ignores the buffer and always returns true, so the mapper is never skipped for lack of
	 * readable bytes.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The data's parent must be a Scte104Data and the data a TextStatusPrimitiveImpl. If either
     * cast fails, a ClassCastException is thrown.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getTimestampType(),timestamp);
    }
}
