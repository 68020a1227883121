package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text mapper whose value is derived from the parent entity rather than from buffer bytes.
 */
public final class VideoDataVideoFormatDataMapper_videoFormatText extends
    DataDrivenTextStatusMapper {


    public VideoDataVideoFormatDataMapper_videoFormatText (String theOID,
        TextStatusProperty modelProp, 
        int index, 
        TextStatusData aDataProperty)
        throws DataException {
            super(theOID, modelProp, index, aDataProperty);
    }

    /**
     * Always reports readable because map() never touches the buffer.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp)
        throws DataException {
        return true;
    }

    /**
     * Copies the parent VideoFormatData's displayable format name, so it reflects the parent's
     * latest decode.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException {
        ((TextStatusPrimitiveImpl)this.data).setText(
            ((VideoFormatData)data.getParent()).getDisplayableVideoFormatName(), timestamp);
    }

}
