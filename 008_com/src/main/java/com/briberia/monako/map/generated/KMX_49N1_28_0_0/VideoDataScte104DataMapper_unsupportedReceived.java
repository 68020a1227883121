/*
 * Turns the parent SCTE-104 entity's unsupported-command-received status byte into this status
 * property's value, stamped with the traversal time. A debouncer and status registry go to the
 * base mapper at construction, and map never reads the buffer.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_unsupportedReceived extends DataDrivenStatusPropertyMapper {

    /**
     * This keeps the status byte fetched on the latest map call; every call overwrites it.
     */
    private byte key;

	public VideoDataScte104DataMapper_unsupportedReceived(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent must be a Scte104Data; any other type throws ClassCastException before
		// setData publishes the byte.
		key = ((Scte104Data) data.getParent()).getUnsupportedReceivedStatus();
        setData(key,timestamp);
    }
}
