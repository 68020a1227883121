/*
 * Publishes the parent BitrateData entity's displayable bitrate string as a text status value,
 * without reading the buffer. The constructor only forwards its arguments to
 * DataDrivenTextStatusMapper.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {
    public VideoDataBitrateDataMapper_bitrateText(final String theOID,
                                                  final TextStatusProperty aModelProperty,
                                                  final int index,
                                                  final TextStatusData aDataProperty) throws DataException {
        super(theOID,
                aModelProperty,
                index,
                aDataProperty);
    }

    /**
     * Returning true unconditionally means this mapper never waits on the buffer contents.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The text is whatever getDisplayableBitrate returns when map is called. data must be a
     * TextStatusPrimitiveImpl whose parent is a BitrateData, or a cast throws ClassCastException.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {       
        ((TextStatusPrimitiveImpl) data).setText(((BitrateData) data.getParent()).getDisplayableBitrate(), timestamp);        
    }
}
