/*
 * Publishes the parent SCTE-104 entity's presence byte as this status property's value, stamped
 * with the traversal time; the byte buffer is ignored. Construction hands a debouncer and status
 * registry to the base mapper along with the property and its URI.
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

public final class VideoDataScte104DataMapper_scte104Loss extends DataDrivenStatusPropertyMapper {

    /**
     * This holds the byte taken from the parent on the latest map call. It is overwritten on every
     * call, so it never keeps an older value.
     */
    private byte key;

	public VideoDataScte104DataMapper_scte104Loss(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The data's parent must be a Scte104Data; any other type throws ClassCastException and
		// leaves key unchanged.
		key = ((Scte104Data) data.getParent()).getScte104Presence();
        setData(key,timestamp);
    }
}
