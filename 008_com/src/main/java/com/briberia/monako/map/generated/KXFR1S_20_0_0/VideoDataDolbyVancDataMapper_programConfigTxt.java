/*
 * Turns the value returned by the parent DolbyVancData's getDebuncedProgramConfig into a text
 * status key, without reading the buffer.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
    private int key;

    public VideoDataDolbyVancDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of this mapper's data must be a DolbyVancData, or the cast throws
        // ClassCastException. The key is whatever the parent holds when this runs, and it is
        // passed with the timestamp to setData.
        this.key = ((DolbyVancData)this.data.getParent()).getDebuncedProgramConfig();
        this.setData(this.key, timestamp);
    }
}
