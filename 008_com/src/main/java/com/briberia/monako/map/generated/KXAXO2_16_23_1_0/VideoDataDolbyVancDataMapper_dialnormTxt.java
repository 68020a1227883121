/*
 * Reports the parent DolbyVancData's getDebuncedDialnorm value as a text status. map ignores the
 * raw buffer and hands that int, with the update timestamp, to the base setData.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_dialnormTxt
    extends    DataDrivenTextStatusMapper
{
    private int key;

    public VideoDataDolbyVancDataMapper_dialnormTxt( String theOID,
        TextStatusProperty aModelProperty,
        int index,
        TextStatusData aDataProperty)
        throws DataException
    {
        super(theOID,aModelProperty,index,aDataProperty);
    }

    public void map( ByteBuffer aReadBuffer, long timestamp )
        throws DataException
    {
        // The parent of data must be a DolbyVancData, or the cast throws; key holds the last value
        // sent.
        key = ((DolbyVancData)data.getParent()).getDebuncedDialnorm();
        setData(key,timestamp);
    }
}
