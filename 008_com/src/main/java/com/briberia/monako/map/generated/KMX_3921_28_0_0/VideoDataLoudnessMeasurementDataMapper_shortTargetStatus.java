/*
 * Updates a debounced status from the short-term target status byte held by the parent
 * LoudnessMeasurementData, not from the read buffer. A valid key is passed to setData with the
 * timestamp; the inherited invalidValue instead resets the status.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus extends DataDrivenStatusPropertyMapper {

    private byte key;

    public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData)data.getParent()).getShortTermTargetStatus();
        // When the key equals invalidValue, setData is skipped and reset runs instead, so an
        // invalid reading clears the status rather than being shown as a state.
        if (key != invalidValue) {        
          setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }
}
