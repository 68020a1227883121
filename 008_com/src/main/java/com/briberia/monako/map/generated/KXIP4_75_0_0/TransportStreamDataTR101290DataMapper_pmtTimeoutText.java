package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps pmtTimeoutText of the parent TR101290Data (as java.lang.String) onto the text status property.
 *
 */
public final class TransportStreamDataTR101290DataMapper_pmtTimeoutText extends DataDrivenTextStatusMapper {

	/**
	 * Constructor of the mapper
	 * 
	 * @param theOID the oid of the Property
	 * @param aModelProperty the modelProperty
	 * @param index the index of the property
	 * @param aDataProperty the data property
	 * @throws DataException
	 */
	public TransportStreamDataTR101290DataMapper_pmtTimeoutText(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
		// Keeps no state of its own, so each map call copies whatever text the parent holds at
		// that moment.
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
		// Always true because map reads the parent TR101290Data rather than the buffer. No buffer
		// length or content has to be checked before mapping.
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
		((TextStatusPrimitiveImpl) this.data).setText(((TR101290Data) this.data.getParent()).getPmtTimeoutText(), timestamp);
		
	}
}
