/*
 * Passes the parent loudness record's status byte to the text status base class on every map call,
 * ignoring the buffer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper
{
    private byte key;

    public VideoDataLoudnessMeasurementDataMapper_statusTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
      super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // There is no invalid-value check, so every value read goes to setData.
        key = ((LoudnessMeasurementData)data.getParent()).getStatus();
        setData((byte) key, timestamp);
    }
}
