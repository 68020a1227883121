/*
 * Passes the parent loudness record's short-term reading to the text status base class as a float
 * on every map call, ignoring the buffer.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper
{
    private float key;

    public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
      super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // There is no invalid-value check, so every reading, whatever its value, goes to setData.
        key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
        setData((float) key, timestamp);
    }
}
