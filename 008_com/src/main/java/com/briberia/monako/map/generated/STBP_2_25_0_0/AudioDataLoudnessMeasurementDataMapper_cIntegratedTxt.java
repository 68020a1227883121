/*
 * Publishes the current integrated loudness of the parent LoudnessMeasurementData as a text
 * status. On every call map() reads that float from the parent instead of from aReadBuffer and
 * passes it to setData with the timestamp. There is no invalid-value check and no reset path.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_cIntegratedTxt
        extends DataDrivenTextStatusMapper {

    private float key;

    public AudioDataLoudnessMeasurementDataMapper_cIntegratedTxt(final String theOID, final TextStatusProperty aModelProperty,
                                                                 final int index, final TextStatusData aDataProperty) throws DataException {

        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Will be called to check for a state change before updating the data sample for the associated property and its parent.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // In the loudness mapper's map() this field is set as a negated tenth, e.g. raw 230
        // becomes -23.0f.
        key = ((LoudnessMeasurementData) data.getParent()).getCurrentIntegrated();
        setData(key, timestamp);
    }
}
