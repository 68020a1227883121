/*
 * Reads the target float from the LoudnessMeasurementData that parents the bound data and hands it
 * to the inherited setData with the timestamp supplied to map.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper {

    /**
     * Last target value copied by map; replaced on every call.
     */
    private float key;

    /**
     * Forwards all four arguments unchanged; DataException propagates from the superclass.
     */
    public AudioDataLoudnessMeasurementDataMapper_targetTxt(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Works only when data's parent is a LoudnessMeasurementData; other parent types make the
        // cast throw ClassCastException.
        key = ((LoudnessMeasurementData) data.getParent()).getTarget();
        setData(key, timestamp);
    }

}
