/*
 * Publishes the parent's target as a text status; the loudness mapper fills target once from the
 * "target" calibration as an int, so the float key carries a whole number.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_targetTxt extends DataDrivenTextStatusMapper {

	private float key;
	
    public VideoDataLoudnessMeasurementDataMapper_targetTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Like the other text mappers, this passes every value on without checking for an invalid key.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData)data.getParent()).getTarget();
        setData(key, timestamp);
    }

}
