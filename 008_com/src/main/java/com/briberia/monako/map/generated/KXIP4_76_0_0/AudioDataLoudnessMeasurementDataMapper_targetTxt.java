/*
 * Fills a text status from the target value of the parent LoudnessMeasurementData, passing the
 * float to setData. The buffer is ignored, so the parent must already hold current values when map
 * runs.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper {

    /**
     * Kept as a float, so the target reaches setData without rounding.
     */
    private float key;

    public AudioDataLoudnessMeasurementDataMapper_targetTxt(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData) data.getParent()).getTarget();
        setData(key, timestamp);
    }
}
