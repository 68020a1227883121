package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

//-----------------------------------------------------------------
// This class has been generated from a template
//-----------------------------------------------------------------
/**
 * The class <code>VideoDataCCWSTPageDataMapper_CC1Presence</code> is an entity property mapper
 * associated with entity <code>CCWSTPageData</code> property <code>CC1Presence</code> model property
 * <code>CC1Presence</code>
 */
public final class VideoDataCCWSTPageDataMapper_CC1Presence extends DataDrivenStatusPropertyMapper {

// ------------------------------------------------
// Attributes
// ------------------------------------------------

    /** The temporary key variable. */
    private byte key;


// ------------------------------------------------
// Constructor(s)
// ------------------------------------------------

    /**
     * Creates a new instance of <code>CCWSTPageData:CC1Presence</code>.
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
    public VideoDataCCWSTPageDataMapper_CC1Presence(String theOID,
                                   StatusProperty theStatusProperty,
                                   int index,
                                   URINode theURI,
                                   StatusData theStatus,
                                   Registry theStatusRegistry,
                                   TimeBasedDebouncer debouncer) throws DataException {
        // The superclass does all status handling, including debouncing with the given debouncer
        // and updates to the status registry. This class only picks the source value.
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
        // The value is read from the parent CCWSTPageData, whose map decodes the page bytes and
        // then calls parse. The buffer is not read here. A parent of another type makes the cast
        // throw ClassCastException.
        this.key = ((CCWSTPageData) this.data.getParent()).getCC1();
        // key only carries the value into setData. It keeps the last value between calls and is
        // overwritten before each use.
        setData(this.key, timestamp);
    }

}
