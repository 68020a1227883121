/*
 * Forwards the short-term float from the parent LoudnessMeasurementData to the inherited setData,
 * tagged with the timestamp given to map, storing it in a field first.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {

    /**
     * Latest short-term value; each map call overwrites it.
     */
    private float key;

    /**
     * All construction work, including any DataException, happens in the superclass.
     */
    public AudioDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Casting data.getParent() requires that parent to be a LoudnessMeasurementData, otherwise
        // ClassCastException is thrown before setData runs.
        key = ((LoudnessMeasurementData) data.getParent()).getShortTerm();
        setData(key, timestamp);
    }

}
