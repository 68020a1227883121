/*
 * Takes the momentary-max float from the parent LoudnessMeasurementData on every map call and
 * forwards it to the inherited setData together with the supplied timestamp.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt extends DataDrivenTextStatusMapper {

    /**
     * Cached copy of the latest getMomentaryMax result, replaced on each map call.
     */
    private float key;

    /**
     * Delegates every argument to the superclass constructor, which may throw DataException.
     */
    public AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be a LoudnessMeasurementData for this cast to succeed.
        key = ((LoudnessMeasurementData) data.getParent()).getMomentaryMax();
        setData(key, timestamp);
    }

}
