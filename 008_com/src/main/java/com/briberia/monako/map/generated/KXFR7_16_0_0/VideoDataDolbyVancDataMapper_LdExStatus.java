/*
 * Publishes the loudness-versus-expected status held by the parent DolbyVancData as a status
 * property. Nothing is decoded from the read buffer. The stored byte is forwarded with the
 * timestamp to the inherited setData, which was constructed with the status registry and
 * debouncer.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

@SuppressWarnings("all")
public final class VideoDataDolbyVancDataMapper_LdExStatus extends DataDrivenStatusPropertyMapper
{
        private byte key;

        public VideoDataDolbyVancDataMapper_LdExStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
                StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
                throws DataException
        {
                super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        }

        public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
        {
                // Because the value comes from the parent rather than the buffer, it is current
                // only when the parent's entity mapper has mapped this read before this call.
                key = ((DolbyVancData) data.getParent()).getLoudnessExpectedStatus();
                setData(key, timestamp);
        }
}
