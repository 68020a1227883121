package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * The mapper of a data-driven status: its state key is computed from the data of its parent
 * (generated subclasses) and handed to {@link #setData(int, long)}, which debounces it and sets the
 * state. Used as is, it reads the key from the buffer like its parent class.
 */
public class DataDrivenStatusPropertyMapper extends TimeBaseDebouncedStatusPropertyMapper {

    /** The value the card gives for "no valid value", when the model declares one */
    protected int invalidValue = Integer.MIN_VALUE;

    public DataDrivenStatusPropertyMapper(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        if (theStatusProperty.isInvalidValueSupported()) {
            invalidValue = theStatusProperty.getInvalidValue().intValue();
        }
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        super.map(aReadBuffer, timestamp);
    }

    /**
     * Sets the status to the state of the given key, debounced while the mapper is listened.
     */
    public void setData(int aKey, long timestamp) {
        byte key = (byte) aKey;
        if (isListened()) {
            key = (byte) debounce(key, timestamp);
        }
        if (lastKeyValue != key) {
            setState(key, timestamp);
        }
        lastKeyValue = key;
    }

    public void setData(byte aKey, long timestamp) {
        setData((int) aKey, timestamp);
    }
}
