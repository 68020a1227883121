/*
 * Sets a text status from the first dialnorm value already held by the parent AudioData, ignoring
 * the read buffer, so the text reflects whatever the parent held when map ran.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_dialnorm1Txt extends DataDrivenTextStatusMapper {

    private short key;

    public VideoDataAudioDataMapper_dialnorm1Txt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        
        // Throws ClassCastException if the parent is not AudioData.
        key = ((AudioData)data.getParent()).getDialnorm1();
        setData(key, timestamp);
    }
}
