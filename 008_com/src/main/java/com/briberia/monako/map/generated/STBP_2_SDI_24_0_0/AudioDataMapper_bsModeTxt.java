/*
 * Copies the byte returned by getAc3ServiceType on the parent AudioData into a text status on
 * every map call; the read buffer is ignored.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_bsModeTxt extends DataDrivenTextStatusMapper {
    private byte key;
    public AudioDataMapper_bsModeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * data's parent must be an AudioData or the cast fails with ClassCastException; each read
     * value goes to setData with the given timestamp, unfiltered.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getAc3ServiceType();
        setData(key, timestamp);
    }
}
