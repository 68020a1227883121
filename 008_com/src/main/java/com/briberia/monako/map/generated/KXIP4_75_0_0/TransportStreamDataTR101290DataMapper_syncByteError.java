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
 * Maps syncByteError of the parent TR101290Data (as byte) onto the status property.
 *
 */
public final class TransportStreamDataTR101290DataMapper_syncByteError extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds only the byte from the latest map call; earlier values are not kept.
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
	public TransportStreamDataTR101290DataMapper_syncByteError(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
		// Delegates entirely to the superclass, including the debouncer that setData may apply.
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

		// Read from the parent TR101290Data; aReadBuffer is not consulted. A parent of any other
		// type makes the cast throw ClassCastException.
		key = ((TR101290Data) this.data.getParent()).getSyncByteError();
		// Passes the byte as-is with the caller's timestamp.
		this.setData(key, timestamp);
	}

}
