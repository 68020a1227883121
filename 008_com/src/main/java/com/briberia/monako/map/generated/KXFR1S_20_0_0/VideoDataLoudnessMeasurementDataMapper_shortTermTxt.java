/*
 * Publishes the parent's short-term loudness as text; the loudness mapper computes that float as
 * the unsigned 16-bit raw word divided by -10, so raw 230 shows as -23.0.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {

	private float key;
	
    public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * No sentinel check is made, so whatever the parent holds after its last map or reset is
     * passed on.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
        setData(key, timestamp);
    }

}
