/*
 * Feeds the parent LoudnessMeasurementData's dialnorm target status into this status property. The
 * constructor hands the debouncer and status registry to the superclass, and the buffer is not
 * read.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_dialnormTargetStatus extends DataDrivenStatusPropertyMapper {
    
    private byte key;
    
    public AudioDataLoudnessMeasurementDataMapper_dialnormTargetStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData)this.data.getParent()).getDialnormTargetStatus();
        // When the parent reports the inherited invalidValue, the status is reset for this
        // timestamp rather than set. Every other byte is passed to setData as it is.
        if (key != invalidValue)
            this.setData( key, timestamp );
        else
            this.reset(timestamp);
    }
    
}
