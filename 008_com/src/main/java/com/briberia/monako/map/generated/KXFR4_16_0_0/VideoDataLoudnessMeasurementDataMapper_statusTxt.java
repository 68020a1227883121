/*
 * Publishes the status byte of the parent LoudnessMeasurementData as a text status. Each map call
 * reads the value the parent entity holds at that moment and hands it to the inherited setData;
 * the read buffer is not used.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper
{
    private byte key;

    public VideoDataLoudnessMeasurementDataMapper_statusTxt( String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty ) throws DataException
    {
        super( theOID, aModelProperty, index, aDataProperty );
    }

    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        // Every byte value is passed on unchecked, so this mapper has no reset branch of its own.
        key = (( LoudnessMeasurementData )data.getParent()).getStatus();
        setData( key, timestamp );
    }

}
