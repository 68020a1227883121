/*
 * Copies the splice-insert message text held by the parent SCTE-104 entity into this text status
 * property, stamped with the traversal time. The buffer handed to map is not read, so the text
 * always reflects the parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_spliceInsertMessage extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_spliceInsertMessage(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * This always returns true, so readability checks never block map for this property.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * If the data is not a TextStatusPrimitiveImpl or its parent is not a Scte104Data, the cast
     * throws ClassCastException and no text is written.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getSpliceInsertMessage(),timestamp);
    }
}
