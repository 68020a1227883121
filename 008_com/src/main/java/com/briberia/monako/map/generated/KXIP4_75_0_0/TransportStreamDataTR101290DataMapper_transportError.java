package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps transportError of the parent TR101290Data (as byte) onto the status property.
 *
 */
public final class TransportStreamDataTR101290DataMapper_transportError extends DataDrivenStatusPropertyMapper {

	/**
	 * Last value handed to setData, replaced on every map call.
	 */
	private  byte key ;
	
	/**
	 * Constructor of the mapper
	 * 
	 * @param theOID the oid of the Property
	 * @param theStatusProperty the model property
	 * @param index the index of the property
	 * @param theURI a URINode
	 * @param theStatus the status data property
	 * @param theStatusRegistry the status registry
	 * @param debouncer the debouncer
	 * @throws DataException any DataException
	 */
	public TransportStreamDataTR101290DataMapper_transportError(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
		// Delegates to the superclass; the debouncer and registry are passed through unchanged.
		super (theOID, theStatusProperty, index, theURI, theStatus,  theStatusRegistry, debouncer);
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

		// Comes from the parent TR101290Data rather than aReadBuffer, which is unused. The cast
		// throws ClassCastException for a parent of another type.
		key = ((TR101290Data) this.data.getParent()).getTransportError();
		// Uses the caller's timestamp, not one from the parent entity.
		this.setData(key, timestamp);
	}

}
