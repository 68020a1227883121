/*
 * Publishes the parent BitrateData's displayable bitrate as this text status. The buffer is never
 * read, so the text reflects whatever the entity mapper last decoded into the parent.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

// Entity-internal text status
public final class AudioDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

    public AudioDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // The result depends on no buffer content, so this check never makes mapping skip this
        // status.
        return true;
    }

    /**
     * Casts this.data to TextStatusPrimitiveImpl and its parent to BitrateData; data of any other
     * type throws ClassCastException.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)this.data).setText( ((BitrateData)this.data.getParent()).getDisplayableBitrate(), timestamp);
    }
}
