package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Copies the text from the parent Scte35Data's getSpliceInsertPID into this text status, stamped
 * with the given timestamp. The read buffer is ignored.
 */
public final class Scte35ESDataScte35DataMapper_pid extends DataDrivenTextStatusMapper {


    /**
     * Constructs the Mapper and connects its model and data properties.
     *
     * @param theOID            the OID of the agent
     * @param aModelProperty    the matching model property
     * @param index             the table index of the model property if it is
     *                          part of agent access , -1 otherwise
     * @param aDataProperty     the matching data property
     *
     * @throws DataException if the data type is not usable
     */
    public Scte35ESDataScte35DataMapper_pid(final String theOID,
                                               final TextStatusProperty aModelProperty,
                                               final int index,
                                               final TextStatusData aDataProperty) throws DataException {
        // map casts data to TextStatusPrimitiveImpl and its parent to Scte35Data. Either mismatch
        // throws ClassCastException.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * @return always true; the data is always readable.
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {

        // True for any buffer, even null or empty, because map never reads it.
        return true;
    }


    /**
     * Puts the value of the pid status into the status data.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data).setText(((Scte35Data) data.getParent()).getSpliceInsertPID(), timestamp);
    }
}
