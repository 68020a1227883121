/*
 * Shows the parent DolbyVancData's getRawExpectedDialnorm value as a text status property. The
 * read buffer plays no part, and the int is handed with the timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

@SuppressWarnings("all")
public final class VideoDataDolbyVancDataMapper_expectedTxt extends DataDrivenTextStatusMapper
{
        private int key;

        public VideoDataDolbyVancDataMapper_expectedTxt(String theOID, TextStatusProperty aModelProperty, int index,
                TextStatusData aDataProperty)
                throws DataException
        {
                super(theOID, aModelProperty, index, aDataProperty);
        }

        public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
        {
                // This reads the parent's field as it stands, so it matches the current read only
                // after the entity mapper has filled the parent.
                key = ((DolbyVancData) data.getParent()).getRawExpectedDialnorm();
                setData(key, timestamp);
        }
}
