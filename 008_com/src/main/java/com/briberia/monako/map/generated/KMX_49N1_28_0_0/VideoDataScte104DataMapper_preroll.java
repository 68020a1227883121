/*
 * Sets this text status property to the preroll text held by the parent SCTE-104 entity, stamped
 * with the traversal time. The buffer argument is not read, so the result depends only on the
 * parent entity.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_preroll extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_preroll(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * The unconditional true means map is attempted on every traversal, independent of the buffer.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * Casts require TextStatusPrimitiveImpl data under a Scte104Data parent; any other type throws
     * ClassCastException before setText.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getPreroll(),timestamp);
    }
}
