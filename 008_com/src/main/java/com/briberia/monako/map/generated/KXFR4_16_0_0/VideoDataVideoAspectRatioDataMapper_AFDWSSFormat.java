/*
 * Publishes the AFDWSSFormat index held by the parent VideoAspectRatioData as a text status. map
 * reads the int the parent holds at call time and passes it to the inherited setData, ignoring the
 * read buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper
{
    private int key;

    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat( String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty ) throws DataException
    {
        super( theOID, aModelProperty, index, aDataProperty );
    }

    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        // The index comes from the parent entity rather than the buffer, so it is only as current
        // as that entity.
        key = (( VideoAspectRatioData )data.getParent()).getAFDWSSFormatIndex();
        setData( key, timestamp );
    }

}
