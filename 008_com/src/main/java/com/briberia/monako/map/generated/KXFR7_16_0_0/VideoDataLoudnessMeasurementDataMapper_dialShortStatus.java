/*
 * Publishes the dialnorm-versus-short-term status computed on the parent LoudnessMeasurementData
 * as a status property, without reading the buffer. Unlike the Dolby status mappers, it treats the
 * inherited invalidValue as no result and does not publish it.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

@SuppressWarnings("all")
public final class VideoDataLoudnessMeasurementDataMapper_dialShortStatus extends DataDrivenStatusPropertyMapper
{
        private byte key;

        public VideoDataLoudnessMeasurementDataMapper_dialShortStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
                StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
                throws DataException
        {
                super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        }

        public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
        {
                // The value comes from the parent as it stands, so it matches this read only after
                // the loudness entity mapper has run its map.
                key = ((LoudnessMeasurementData) data.getParent()).getDialnormShortTermStatus();
                // A key equal to invalidValue is not passed to setData; the inherited reset runs
                // with the same timestamp instead.
                if (key != invalidValue)
                {
                        setData(key, timestamp);
                }
                else
                {
                        reset(timestamp);
                }
        }
}
