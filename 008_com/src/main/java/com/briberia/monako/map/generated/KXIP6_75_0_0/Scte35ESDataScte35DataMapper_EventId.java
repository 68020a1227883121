package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status mapper that shows the splice insert event id of the parent Scte35Data.
 */
public final  class Scte35ESDataScte35DataMapper_EventId extends DataDrivenTextStatusMapper {


	/**
	 * Constructs the status mapper
	 *
	 * @param theOID the oid of the mapper
	 * @param aModelProperty The model being mapped by this mapper
	 * @param index  The index of the mapper
	 * @param aDataProperty  The data for which data is being populated.
	 * @throws DataException
	 */
    public  Scte35ESDataScte35DataMapper_EventId(final String theOID, final TextStatusProperty aModelProperty, final int index,
	                                            final TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
	 * Always readable, the text comes from the parent data
	 *
	 * @param aBuffer the buffer itself
	 * @param timestamp the timestamp of the mapping
     * @throws DataException
	 */
	public boolean isReadable(final  ByteBuffer aBuffer, final long timestamp) throws DataException {
		// Neither the buffer nor the timestamp is inspected, so this mapper is never skipped as
		// unreadable.
		return true;
	}

    /**
	 * Maps the splice insert event id of the parent data to the text status
	 *
	 * @param aReadBuffer the buffer itself
	 * @param timestamp the timestamp of the mapping
     * @throws DataException
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The parent must be a Scte35Data and this data a TextStatusPrimitiveImpl, or a cast
        // throws ClassCastException.
        final Scte35Data parent = (Scte35Data)data.getParent();

        ((TextStatusPrimitiveImpl)data).setText (parent.getSpliceInsertEventID(), timestamp);
	}


}
