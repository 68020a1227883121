/*
 * Passes the byte from getStatus on the parent LoudnessMeasurementData, with the timestamp map
 * receives, to the inherited setData, keeping a copy in a field.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper {

    /**
     * Typed as byte to match getStatus, holding the value from the most recent map call.
     */
    private byte key;

    /**
     * Only forwards its arguments to the superclass.
     */
    public AudioDataLoudnessMeasurementDataMapper_statusTxt(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // If data's parent is not a LoudnessMeasurementData the cast throws, and setData is not
        // reached.
        key = ((LoudnessMeasurementData) data.getParent()).getStatus();
        setData(key, timestamp);
    }

}
