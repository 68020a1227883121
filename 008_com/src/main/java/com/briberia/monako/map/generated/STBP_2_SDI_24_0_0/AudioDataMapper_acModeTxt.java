/*
 * Copies the parent AudioData's full display value for the mode into a text status on every map
 * call, stamped with the caller's timestamp; the read buffer is not read.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acModeTxt extends DataDrivenTextStatusMapper {
    private byte key;
    public AudioDataMapper_acModeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * The parent of data must be an AudioData or the cast throws ClassCastException; every value,
     * whatever it is, is passed straight to setData.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getAcModeFullDisplayValue();
        setData(key, timestamp);
    }
}
