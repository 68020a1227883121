/*
 * Feeds the value returned by the parent DolbyVancData's getDebuncedDialnorm to this text status
 * property through setData, together with the sample timestamp. The read buffer is not used, and
 * the cast requires the data's parent to be a DolbyVancData.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_dialnormTxt extends DataDrivenTextStatusMapper
{
    private int key;
    public VideoDataDolbyVancDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
        throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((DolbyVancData)this.data.getParent()).getDebuncedDialnorm();
        setData(key, timestamp);
    }
        
}
