package com.briberia.monako.map.basic;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * The mapper of a status with states: the masked and shifted value at the status index is the key
 * of the state the status takes.
 */
public class StatusPropertyMapper extends AbstractPropertyMapper implements StatusMapper {

    /** The status data filled by this mapper */
    protected final StatusData status;

    /** The status registry the status data belongs to */
    protected final Registry statusRegistry;

    /** The model of the status */
    protected final StatusProperty statusProperty;

    /** The last state key set, -1 before the first one */
    protected byte lastKeyValue = -1;

    public StatusPropertyMapper(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry) throws DataException {
        super(theOID, theStatusProperty, index, theStatus);
        this.status = theStatus;
        this.statusRegistry = theStatusRegistry;
        this.statusProperty = theStatusProperty;
    }

    public StatusData getStatus() {
        return status;
    }

    public StatusProperty getStatusProperty() {
        return statusProperty;
    }

    /**
     * @return the masked and shifted value at the status index, as a state key
     */
    public byte toByteMaskedValue(ByteBuffer aBuffer) {
        maskedValue = toMaskedValue(aBuffer);
        return (byte) maskedValue;
    }

    /**
     * Sets the status to the state of the given key; a key with no state leaves it as is.
     */
    public void setState(byte key, long timestamp) {
        State state = status.getState(key);
        if (state != null) {
            status.setCurrentState(state, timestamp);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        byte key = toByteMaskedValue(aReadBuffer);
        if (lastKeyValue != key) {
            setState(key, timestamp);
        }
        lastKeyValue = key;
    }

    /**
     * Puts the status back to the state of its initial key.
     */
    public void reset(long timestamp) throws DataException {
        byte key = (byte) rawInitialValue;
        setState(key, timestamp);
        lastKeyValue = key;
    }
}
