package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps unannouncedPcrErrorPids of the parent TR101290Data (as java.lang.String) onto the text status property.
 *
 */
public final class TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids extends DataDrivenTextStatusMapper {

	/**
	 * Constructor of the mapper
	 * 
	 * @param theOID the oid of the Property
	 * @param aModelProperty the modelProperty
	 * @param index the index of the property
	 * @param aDataProperty the data property
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
		// No state of its own. Each map call copies the parent's current PID text, whatever it
		// holds.
		super (theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * Checks if a property is readable.
	 * 
     * @param aBuffer the buffer to read from
     * @param timestamp the timstamp of the buffer
     * @return true if the property is readable, false otherwise
     * @throws DataException a dataexception
	 */
	@Override
	public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
		// Always true because the text is taken from the parent TR101290Data, not from the buffer.
		// No check on the buffer's length is needed before map runs.
		return true;
	}

	/**
	 * Map 
	 * 
	 * @param aReadBuffer a readbuffer
	 * @param timestamp the current timestamp
	 * @throws DataException any DataException
	 */
	@Override
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) this.data).setText(((TR101290Data) this.data.getParent()).getUnannouncedPcrErrorPids(), timestamp);
		
	}
}
