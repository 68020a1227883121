/*
 * Copies the parent AudioData's bit-rate byte into a text status on every map call, stamped with
 * the caller's timestamp; the read buffer plays no part.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acBRTxt extends DataDrivenTextStatusMapper {
    private byte key;
    public AudioDataMapper_acBRTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * data's parent must be an AudioData or the cast throws ClassCastException; the byte goes to
     * setData unchecked, with no invalidValue test.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getAcBitRate();
        setData(key, timestamp);
    }
}
