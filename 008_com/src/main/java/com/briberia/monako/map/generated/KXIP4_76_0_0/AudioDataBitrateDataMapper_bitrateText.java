/*
 * Produces the displayable bitrate text. map ignores the buffer and copies getDisplayableBitrate()
 * from the parent BitrateData into this text node with the given timestamp, so the parent must
 * already hold the current counters.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {


    public AudioDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always readable, so map runs whatever the buffer contains.
        return true;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data).setText(((BitrateData) data.getParent()).getDisplayableBitrate(), timestamp);
    }
}
