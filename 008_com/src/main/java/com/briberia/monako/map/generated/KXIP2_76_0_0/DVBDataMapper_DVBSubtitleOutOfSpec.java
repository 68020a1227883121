/*
 * Publishes the parent DVBData's out-of-spec error as the text of a text status, taking nothing
 * from the read buffer.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DVBDataMapper_DVBSubtitleOutOfSpec extends DataDrivenTextStatusMapper {

    public DVBDataMapper_DVBSubtitleOutOfSpec(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    /**
     * Always readable, so map runs on every pass whatever the buffer holds.
     */
    @Override
    public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
        return true;
    }

    /**
     * Copies the parent's error value, cast to String, into this text status, stamped with the
     * given timestamp.
     */
    @SuppressWarnings("unused")
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText((String)(((DVBData)data.getParent()).getDVBOutOfSpecError()), timestamp);
    }

}
