/*
 * Publishes the parent TR101290Data entity's unannounced PCR error PID text as a text status
 * value, taken from the entity rather than the buffer. The constructor just forwards its arguments
 * to DataDrivenTextStatusMapper.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids extends DataDrivenTextStatusMapper {
    public TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids(final String theOID,
                                                                         final TextStatusProperty aModelProperty,
                                                                         final int index,
                                                                         final TextStatusData aDataProperty) throws DataException {
        super(theOID,
                aModelProperty,
                index,
                aDataProperty);
    }

    /**
     * Always true, so this mapper runs regardless of what the buffer holds.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The string comes from the parent, not from aReadBuffer. data must be a
     * TextStatusPrimitiveImpl and its parent a TR101290Data, or a cast throws ClassCastException.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {       
        ((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getUnannouncedPcrErrorPids(), timestamp);        
    }
}
