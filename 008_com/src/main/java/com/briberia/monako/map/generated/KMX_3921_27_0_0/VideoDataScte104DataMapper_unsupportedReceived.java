/*
 * Turns the unsupported-command-received status of the parent Scte104Data entity into a status
 * property, handing the byte to setData with each map call's timestamp.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

/**
 * The <code>VideoDataScte104DataMapper_unsupportedReceived</code> class will map the 
 * property <code>unsupportedReceived</code> on <code>Scte104Data</code> entity. 
 */
public final class VideoDataScte104DataMapper_unsupportedReceived 
    extends DataDrivenStatusPropertyMapper {

    /**
     * Holds the byte last returned by getUnsupportedReceivedStatus.
     */
    private byte key;
    public VideoDataScte104DataMapper_unsupportedReceived(String theOID, StatusProperty theStatusProperty, int index,
            com.briberia.commons.util.URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, com.briberia.monako.data.Registry theStatusRegistry, com.briberia.commons.filters.TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        // The read happens at call time, so the status follows the parent's current value; the
        // ASCII and hex message mappers carry the text of that same unsupported command.
        key = ((Scte104Data)data.getParent()).getUnsupportedReceivedStatus();
        setData(key, timestamp);
    }

}
