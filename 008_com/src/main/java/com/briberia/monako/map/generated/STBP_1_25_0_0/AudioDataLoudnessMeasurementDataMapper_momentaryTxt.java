/*
 * Each map call fetches getMomentary from the LoudnessMeasurementData that parents the bound data
 * and forwards that float, with the call's timestamp, to the inherited setData.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_momentaryTxt extends DataDrivenTextStatusMapper {

    /**
     * Keeps the momentary value from the last map call.
     */
    private float key;

    /**
     * Adds nothing to superclass setup; all four arguments pass straight through.
     */
    public AudioDataLoudnessMeasurementDataMapper_momentaryTxt(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Reading happens before setData, so the value forwarded always matches the stored field;
        // a non-LoudnessMeasurementData parent makes the cast throw.
        key = ((LoudnessMeasurementData) data.getParent()).getMomentary();
        setData(key, timestamp);
    }

}
