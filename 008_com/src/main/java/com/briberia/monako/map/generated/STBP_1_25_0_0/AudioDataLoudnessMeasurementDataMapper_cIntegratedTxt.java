/*
 * Passes the parent LoudnessMeasurementData's current integrated value, with the timestamp, to a
 * text status.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_cIntegratedTxt
    extends DataDrivenTextStatusMapper
{
    /**
     * Holds the value from the latest map() call.
     */
    private float key;

    public AudioDataLoudnessMeasurementDataMapper_cIntegratedTxt(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty)
        throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // The buffer is not read, and there is no invalid check, so every call publishes the
        // parent's value.
        key = ((LoudnessMeasurementData)data.getParent()).getCurrentIntegrated();
        setData(key, timestamp);
    }
}
