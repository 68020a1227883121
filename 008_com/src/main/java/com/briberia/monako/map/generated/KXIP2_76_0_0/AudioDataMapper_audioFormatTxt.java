package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Automatically generated data mapper for the AudioData Audio format property.
 */
public final class AudioDataMapper_audioFormatTxt extends DataDrivenTextStatusMapper {
    private int key;

    /**
     * Status mapper constructor.
     *
     * @param theOID
     * @param aModelProperty
     * @param index
     * @param aDataProperty
     * @throws DataException
     */
    public AudioDataMapper_audioFormatTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getRawLeftFormat();
        setData(key, timestamp);
    }
}
