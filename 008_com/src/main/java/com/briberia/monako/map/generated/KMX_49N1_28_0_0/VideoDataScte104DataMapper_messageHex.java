/*
 * Mirrors the parent SCTE-104 entity's hex rendering of an unsupported command message into this
 * text status property, stamped with the traversal time. It reads nothing from the supplied
 * buffer.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_messageHex extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_messageHex(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * The buffer is not inspected; the unconditional true lets map run on every pass.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The casts require the data to be a TextStatusPrimitiveImpl whose parent is a Scte104Data; a
     * mismatch throws ClassCastException before any text is set.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getUnsupportedCommandMessageHex(),timestamp);
    }
}
