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
 * Maps pmtTimeoutStatus of the parent TR101290Data (as byte) onto the status property.
 *
 */
public final class TransportStreamDataTR101290DataMapper_pmtTimeoutStatus extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last value passed to setData; each map call overwrites it, so it never keeps an
	 * older reading.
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
	public TransportStreamDataTR101290DataMapper_pmtTimeoutStatus(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
		// No state of its own beyond key; the superclass receives the debouncer and registry
		// unchanged.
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

		// The value comes from the parent TR101290Data, not from aReadBuffer, which is ignored. A
		// parent of another type fails this cast with ClassCastException.
		key = ((TR101290Data) this.data.getParent()).getPmtTimeoutStatus();
		// Hands over the raw byte with this call's timestamp, so any debouncing is left to the
		// superclass.
		this.setData(key, timestamp);
	}

}
