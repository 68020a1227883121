package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps the teletext text value of the parent {@link WSTData} to a status.
 *
 */
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {

    /**
     * Holds the last mapped value between calls.
     */
    private byte key;

    /**
     * Creates a new mapper instance.
     *
     * @param theOID
     *            the globally unique identifier for this mapper
     * @param theStatusProperty
     *            the {@link StatusProperty} instance to map from
     * @param index
     *            the index within the array of signals applicable
     * @param theURI
     *            the protocol specific URI root node
     * @param theStatus
     *            the data model being mapped to
     * @param theStatusRegistry
     *            the registry containing all possible states that can be mapped to
     * @param debouncer
     *            the time-based debouncer applied for this mapper
     * @throws DataException
     *             the index was smaller than zero
     */
    public VideoDataWSTDataMapper_TTXText(final String theOID, final StatusProperty theStatusProperty, int index, final URINode theURI,
        final StatusData theStatus, final Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Maps the data.
     *
     * @param aReadBuffer
     *            the buffer to read the data from
     * @param timestamp
     *            the timestamp for this conversion (in milliseconds)
     * @throws DataException
     *             shared resource was null
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The parent of data must be a WSTData, or this cast throws ClassCastException. The byte
        // read from it is passed to setData as the status key.
        key = ((WSTData) data.getParent()).getTTXText();
        setData(key, timestamp);
    }

}
