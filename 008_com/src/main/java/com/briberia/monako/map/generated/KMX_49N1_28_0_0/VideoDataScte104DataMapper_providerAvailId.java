/*
 * Exposes the provider avail ID text held by the parent SCTE-104 entity as this property's value,
 * stamped with the traversal time. The byte buffer passed to map is never consulted.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_providerAvailId extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_providerAvailId(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * This returns true no matter what the buffer holds, so map runs every time.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The text is read from the parent entity rather than the buffer. The parent must be a
     * Scte104Data and the data a TextStatusPrimitiveImpl, or ClassCastException results.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getProviderAvailID(),timestamp);
    }
}
