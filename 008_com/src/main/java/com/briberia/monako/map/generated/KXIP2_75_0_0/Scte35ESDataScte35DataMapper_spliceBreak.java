package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps the parent entity's spliceBreak status byte onto a status property. The read buffer is
 * ignored.
 */
public final class Scte35ESDataScte35DataMapper_spliceBreak extends DataDrivenStatusPropertyMapper {

    /**
     * Last byte passed to setData. It is overwritten on every map call.
     */
    private byte key;

    /**
     * Constructs the Mapper and connects its model and data properties.
     *
     * @param theOID             the OID of the agent
     * @param theStatusProperty  the matching model property
     * @param index              the table index of the model property if it is
     *                           part of agent access , -1 otherwise
     * @param theURI             the URI of the property
     * @param theStatus          the matching data property
     * @param theStatusRegistry  a reference to the status registry
     * @param debouncer          the debouncer to apply
     *
     * @throws DataException if the data type is not usable
     */
    public Scte35ESDataScte35DataMapper_spliceBreak(final String theOID,
                                               final StatusProperty theStatusProperty,
                                               final int index,
                                               final URINode theURI,
                                               final StatusData theStatus,
                                               final Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        // Arguments pass through unchanged.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Puts the state of the spliceBreak status into the status data.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Throws ClassCastException unless the parent of data is a Scte35Data.
        this.key = ((Scte35Data) data.getParent()).getSpliceBreakStatus();
        // Reports the parent's value as it stands at call time, so the parent must be updated
        // before map runs.
        setData(key, timestamp);
    }
}
