/*
 * Publishes the parent AudioData's program configuration, narrowed to short, as the value of a
 * text status property. The read buffer given to map() is not read.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {

    private short key;

    public VideoDataAudioDataMapper_programConfigTxt ( String theOID,
            TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
        // Fetch the key value from the compiled getter
        key = (short) ((AudioData)data.getParent()).getProgramConfig();
        setData(key, timestamp);
    }
}
