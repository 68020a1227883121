/*
 * Publishes the parent LoudnessMeasurementData's dialnorm short-term status as this status
 * property's value, ignoring the read buffer.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialShortStatus extends DataDrivenStatusPropertyMapper
{
    private byte key;
    
    public VideoDataLoudnessMeasurementDataMapper_dialShortStatus(String theOID, StatusProperty theStatusProperty, int index,
            URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast requires the data's parent to be a LoudnessMeasurementData, or a
        // ClassCastException is thrown.
        key = ((LoudnessMeasurementData)data.getParent()).getDialnormShortTermStatus();
        // A key equal to the inherited invalidValue is not published. The mapper is reset for that
        // timestamp instead, so an invalid status never reaches setData from here.
        if (key!=invalidValue) setData(key,timestamp);
        else reset(timestamp);
    }
    
        
}
