/*
 * Fills a text status primitive with the PID error text of the parent TR101290Data entity.
 * isReadable accepts every buffer. map takes the text from the parent rather than the buffer, then
 * sets it with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataTR101290DataMapper_pidErrorText extends DataDrivenTextStatusMapper {

    public TransportStreamDataTR101290DataMapper_pidErrorText(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Returning true without inspecting aBuffer means a null or exhausted buffer is still reported
     * readable.
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data)
                .setText(((TR101290Data) data.getParent()).getPidErrorText(), timestamp);
    }
}
