/*
 * Copies the parent AudioData's dialnorm value, held as a short rather than a byte, into a text
 * status on each map call; the read buffer is ignored.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_dialnormTxt extends DataDrivenTextStatusMapper {
    private short key;
    public AudioDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * data's parent must be an AudioData or the cast throws ClassCastException; the short reaches
     * setData unchanged and unfiltered, with the caller's timestamp.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getAc3Dialnorm();
        setData(key, timestamp);
    }
}
