/*
 * Copies the byte returned by getMode on the parent LoudnessMeasurementData into a field, then
 * passes it with the given timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {

    /**
     * A byte rather than a float, so the byte-typed getMode result is stored without conversion.
     */
    private byte key;

    public AudioDataLoudnessMeasurementDataMapper_modeTxt(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        // Superclass construction does all setup; this subclass adds no state beyond key.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Fails with ClassCastException if data's parent is any other entity type.
        key = ((LoudnessMeasurementData) data.getParent()).getMode();
        setData(key, timestamp);
    }

}
