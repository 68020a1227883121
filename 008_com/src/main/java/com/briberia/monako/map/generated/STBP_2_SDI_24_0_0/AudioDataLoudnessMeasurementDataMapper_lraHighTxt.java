/*
 * Publishes the parent LoudnessMeasurementData's range-high value as text-status data; the read
 * buffer is ignored.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lraHighTxt extends DataDrivenTextStatusMapper { 
    /**
     * Range-high value copied from the parent on each map() call.
     */
    private float key;

    public AudioDataLoudnessMeasurementDataMapper_lraHighTxt(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // No invalid-value check is made here; the parent's current value, including one left by
        // reset, always goes to setData.
        key = ((LoudnessMeasurementData)data.getParent()).getRangeHigh();
        setData(key, timestamp);
    }

}
