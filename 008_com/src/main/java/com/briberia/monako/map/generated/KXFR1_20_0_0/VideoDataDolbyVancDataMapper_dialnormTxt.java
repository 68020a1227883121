/*
 * Converts the debounced dialnorm held by the parent DolbyVancData into a text status by using it
 * as the key for setData.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_dialnormTxt extends DataDrivenTextStatusMapper
{
    private int key;

    public VideoDataDolbyVancDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The byte buffer is ignored; the result depends only on the debounced value the parent
        // holds when this runs.
        key = ((DolbyVancData)data.getParent()).getDebuncedDialnorm();
        setData(key, timestamp);
    }
}
