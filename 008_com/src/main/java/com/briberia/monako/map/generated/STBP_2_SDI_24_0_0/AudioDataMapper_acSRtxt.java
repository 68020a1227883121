/*
 * Copies the parent AudioData's sampling-rate byte into a text status on each map call, stamped
 * with the caller's timestamp; the read buffer is not used.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acSRtxt extends DataDrivenTextStatusMapper {
    private byte key;
    public AudioDataMapper_acSRtxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * The cast needs data's parent to be an AudioData, else ClassCastException; the value reaches
     * setData without any invalid-value filtering.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getAcSamplingRate();
        setData(key, timestamp);
    }
}
