/*
 * Fills a text status from the dialnorm of the parent LoudnessMeasurementData. The buffer is not
 * read, so the parent must already hold the decoded value when map runs.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt extends DataDrivenTextStatusMapper {

    /**
     * Holds the value last passed to setData; each map call overwrites it.
     */
    private int key;

    public AudioDataLoudnessMeasurementDataMapper_currentDialnormTxt(String theOID, TextStatusProperty aModelProperty,
            int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData) data.getParent()).getDialnorm();
        setData(key, timestamp);
    }
}
