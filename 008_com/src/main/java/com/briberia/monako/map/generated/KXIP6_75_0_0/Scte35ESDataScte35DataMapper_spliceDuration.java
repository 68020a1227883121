package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Parameter Splice Duration [spliceDuration] mapper implementation
 */
public final class Scte35ESDataScte35DataMapper_spliceDuration
    extends DataDrivenTextStatusMapper
{
    /**
     * Constructor of the mapper.
     *
     * @param theOID             The OID of the parameter.
     * @param aModelProperty     The model property to register in the model.
     * @param index              The index of the parameter.
     * @param aDataProperty      The data property to use.
     * @throws DataException If mapper creation failed.
     */
    public Scte35ESDataScte35DataMapper_spliceDuration (String theOID,
                                                        TextStatusProperty aModelProperty,
                                                        int index,
                                                        TextStatusData aDataProperty)
        throws DataException
    {
        // The four arguments are passed unchanged to the base text mapper. A DataException thrown
        // there propagates, and no mapper is created.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Decide if this parameter can (and should) be read at all.
     *
     * @param aBuffer The buffer that will be used to read the property.
     * @return True if the parameter can be read, false if the parameter should be skipped.
     * @throws DataException If decoding of mandatory parameters fail.
     */
    @Override
    public boolean isReadable (ByteBuffer aBuffer, long timestamp)
    throws DataException
    {
        // Always true, whatever aBuffer and timestamp hold, and no DataException is thrown here.
        // The splice insert duration text is read from the parent Scte35Data, not from the buffer,
        // so the buffer cannot make this parameter skippable. map casts data to
        // TextStatusPrimitiveImpl and its parent to Scte35Data.
        return true;
    }

    /**
     * Read the value of the parameter from the parent SCTE-35 data.
     *
     * @param aReadBuffer The read buffer.
     * @throws DataException If mapping failed.
     */
    @Override
    public void map (ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        ((TextStatusPrimitiveImpl) data).setText(((Scte35Data) data.getParent()).getSpliceInsertDuration (), timestamp);
    }
}
