/*
 * Reads the range-low float from the parent LoudnessMeasurementData of the bound data object and
 * hands it to the inherited setData, stamped with the time that map receives.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lraLowTxt extends DataDrivenTextStatusMapper {

    /**
     * Holds the value copied on the most recent map call, and keeps it until the next call.
     */
    private float key;

    public AudioDataLoudnessMeasurementDataMapper_lraLowTxt(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException unless the parent of data is a
        // LoudnessMeasurementData, so this mapper must be bound under such a parent.
        key = ((LoudnessMeasurementData) data.getParent()).getRangeLow();
        setData(key, timestamp);
    }

}
