package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

//-----------------------------------------------------------------
// This class has been generated from a template
//-----------------------------------------------------------------
/**
 * The class <code>TransportStreamDataTR101290DataMapper_transportError</code> is an entity property mapper
 * associated with entity <code>TR101290Data</code> property <code>transportError</code> model property
 * <code>transportError</code>
 */
public final class TransportStreamDataTR101290DataMapper_transportError extends DataDrivenStatusPropertyMapper {

// ------------------------------------------------
// Attributes
// ------------------------------------------------

    /** The temporary key variable. */
    private byte key;


// ------------------------------------------------
// Constructor(s)
// ------------------------------------------------

    /**
     * Creates a new instance of <code>TR101290Data:transportError</code>.
     * <br>
     *
     * @param theOID The OID associated to the data
     * @param theStatusProperty The model status property
     * @param index The index of data in the FIFO
     * @param theURI The data URI
     * @param theStatus The status entity
     * @param theStatusRegistry The status registry
     * @param debouncer to debounce the status
     * @throws DataException If instantiation fails
     */
    public TransportStreamDataTR101290DataMapper_transportError(String theOID,
                                   StatusProperty theStatusProperty,
                                   int index,
                                   URINode theURI,
                                   StatusData theStatus,
                                   Registry theStatusRegistry,
                                   TimeBasedDebouncer debouncer) throws DataException {
        // The superclass does all status handling, including debouncing with the given debouncer
        // and updates to the status registry. This class only picks the source value from the
        // parent entity.
        super(theOID,
              theStatusProperty,
              index,
              theURI,
              theStatus,
              theStatusRegistry,
              debouncer);
    }


// ------------------------------------------------
// Public methods
// ------------------------------------------------

    /** {@inheritDoc} */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The transport error value is read from the parent TR101290Data entity, not from the
        // buffer, so aReadBuffer is unused. A parent of any other type makes the cast throw
        // ClassCastException.
        this.key = ((TR101290Data) this.data.getParent()).getTransportError();
        // key only carries the value into setData. It holds the last value between calls and is
        // overwritten before every use.
        setData(this.key, timestamp);
    }

}
