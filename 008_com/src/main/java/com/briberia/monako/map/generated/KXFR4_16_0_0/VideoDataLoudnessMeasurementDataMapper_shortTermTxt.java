/*
 * Publishes the short-term value of the parent LoudnessMeasurementData as a text status. map reads
 * the float the parent holds at call time and passes it to the inherited setData, ignoring the
 * read buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper
{
    private float key;

    public VideoDataLoudnessMeasurementDataMapper_shortTermTxt( String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty ) throws DataException
    {
        super( theOID, aModelProperty, index, aDataProperty );
    }

    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        // No sentinel check is made, so any float the parent holds, including NaN, reaches
        // setData.
        key = (( LoudnessMeasurementData )data.getParent()).getShortTerm();
        setData( key, timestamp );
    }

}
