/*
 * Reads a status's state key from the buffer like its parent, but passes each masked key through
 * an incremental debouncer first. The key the debouncer returns is compared with lastKeyValue,
 * which this class shares with the parent's reset, so the status only changes when that returned
 * key changes.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.filters.IncrementalDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * A status mapper whose state key goes through an incremental debouncer before it is set.
 */
public class DebouncedStatusPropertyMapper extends StatusPropertyMapper {

    protected final IncrementalDebouncer debouncer;

    public DebouncedStatusPropertyMapper(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry, IncrementalDebouncer theDebouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry);
        this.debouncer = theDebouncer;
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // toByteMaskedValue also stores the value read in maskedValue, so that field holds the raw
        // key and not the debounced one. The debouncer's int result is narrowed to a byte like the
        // parent's keys.
        byte key = (byte) debouncer.setState(toByteMaskedValue(aReadBuffer), timestamp);
        // After reset, lastKeyValue is the initial key, so a matching debounced key sets nothing.
        if (lastKeyValue != key) {
            setState(key, timestamp);
        }
        lastKeyValue = key;
    }
}
