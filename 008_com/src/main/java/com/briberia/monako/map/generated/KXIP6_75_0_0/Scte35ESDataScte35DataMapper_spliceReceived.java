package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 * Parameter Splice Received [spliceReceived] mapper implementation.
 */
public final class Scte35ESDataScte35DataMapper_spliceReceived
    extends DataDrivenStatusPropertyMapper
{
    // the last read key
    private byte key;

    /**
     * Constructor of the mapper.
     *
     * @param theOID             The OID of the parameter.
     * @param theStatusProperty  The status property to register in the model.
     * @param index              The index of the parameter.
     * @param theURI             The URI of the parameter.
     * @param theStatus          The status to set the parameter to.
     * @param theStatusRegistry  The status registry to use.
     * @param debouncer          The debouncer of the data.
     * @throws DataException If mapper creation failed.
     */
    public Scte35ESDataScte35DataMapper_spliceReceived (String theOID,
                                                        StatusProperty theStatusProperty,
                                                        int index,
                                                        URINode theURI,
                                                        StatusData theStatus,
                                                        Registry theStatusRegistry,
                                                        TimeBasedDebouncer debouncer)
        throws DataException
    {
        // All seven arguments go to the base mapper unchanged and in the same order. A
        // DataException from the base constructor propagates, so no mapper is created. The only
        // state this class adds is key.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Read the value from the parent SCTE-35 data.
     *
     * @param aReadBuffer The read buffer.
     * @throws DataException If mapping failed.
     */
    @Override
    public void map (ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        // The value comes from the parent Scte35Data, not from aReadBuffer, so the buffer position
        // is left untouched and its contents play no part. The parent must be a Scte35Data or the
        // cast throws ClassCastException. key is overwritten on every call and holds the last
        // value passed to setData.
        key = ((Scte35Data) data.getParent()).getSpliceReceivedStatus ();

        // map the generic data to the model
        this.setData (key, timestamp);
    }
}
