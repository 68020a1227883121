/*
 * Publishes the parent loudness record's dialnorm target status byte through the status base
 * class, which receives the registry and debouncer. map never reads the buffer, so the value is
 * whatever the parent data object holds at call time.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialTargetStatus extends DataDrivenStatusPropertyMapper
{
    private byte key;

    public VideoDataLoudnessMeasurementDataMapper_dialTargetStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
      super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((LoudnessMeasurementData)data.getParent()).getDialnormTargetStatus();
        // A key equal to the inherited invalidValue never reaches setData; reset runs with the
        // same timestamp instead.
        if (key != invalidValue) {
          setData((byte) key, timestamp);
        } else {
          reset(timestamp);
        }
    }
}
