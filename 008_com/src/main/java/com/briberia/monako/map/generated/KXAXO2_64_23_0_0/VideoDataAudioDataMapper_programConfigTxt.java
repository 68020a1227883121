package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/** 
 * Mapper that updates the program configuration text from the program
 * configuration of the parent audio data.
 * 
 * @generated
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper
{
    private short key;

    public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * Set the text status from the current program configuration
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData)data.getParent()).getProgramConfig();
        setData(key, timestamp);
    }
}
