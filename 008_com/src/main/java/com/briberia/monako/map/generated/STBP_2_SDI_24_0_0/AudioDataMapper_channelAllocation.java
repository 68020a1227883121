/*
 * Copies the parent AudioData's info-frame byte into a text status on each map call, stamped with
 * the caller's timestamp; the read buffer is never touched.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_channelAllocation extends DataDrivenTextStatusMapper {
    private byte key;
    public AudioDataMapper_channelAllocation(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
     * The cast requires data's parent to be an AudioData, otherwise ClassCastException; the byte
     * is passed to setData as read, with no invalid-value check.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getInfoFrame();
        setData(key, timestamp);
    }
}
