/*
 * Ignores the read buffer and takes the programConfig value already decoded into the parent
 * AudioData record, passing it to the base class's setData along with the read time.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
    
    private short key;
    
    public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be an AudioData, or this cast throws ClassCastException.
        key = ((AudioData)data.getParent()).getProgramConfig();
        setData(key, timestamp);
    }
}
