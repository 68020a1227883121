/*
 * Publishes the parent LoudnessMeasurementData's getRange value, as a float, through the inherited
 * setData with the caller's timestamp each time map runs.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lraTxt extends DataDrivenTextStatusMapper {

    /**
     * Last range value read by map; each call overwrites it.
     */
    private float key;

    /**
     * Passes all four arguments unchanged to DataDrivenTextStatusMapper, so any DataException
     * comes from there.
     */
    public AudioDataLoudnessMeasurementDataMapper_lraTxt(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Needs data's parent to be a LoudnessMeasurementData, or the cast fails.
        key = ((LoudnessMeasurementData) data.getParent()).getRange();
        setData(key, timestamp);
    }

}
