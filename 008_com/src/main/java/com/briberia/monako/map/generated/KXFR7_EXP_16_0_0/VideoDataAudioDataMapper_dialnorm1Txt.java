/*
 * Publishes the dialnorm1 value already held by the parent AudioData as a text status, through
 * setData, each time map is called. The byte buffer passed to map is not read at all, so the text
 * only changes when the parent data has changed.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_dialnorm1Txt extends DataDrivenTextStatusMapper
{
    /**
     * Value most recently taken from the parent data, kept between calls but only used within map.
     */
    private short key;

    public VideoDataAudioDataMapper_dialnorm1Txt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getDialnorm1();
        setData(key, timestamp);
    }
}
