package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
 * This class implements a {@code DataDrivenStatusPropertyMapper} binding specifically the 
 * {@code TR101290Data.pcrPidInvalid} to its corresponding {@code StatusProperty} and
 * {@code StatusData} entities.
 */
public final class TransportStreamDataTR101290DataMapper_pcrPidInvalid extends DataDrivenStatusPropertyMapper {

	/**
	 * Constructs a {@code TransportStreamDataTR101290DataMapper_pcrPidInvalid} instance bound to the {@code StatusProperty} and
	 * {@code StatusData} entities with the specified OID prefix and index.<br>
	 *
	 * @param theOID the OID prefix of the {@code StatusProperty} object to be bound
	 * @param theStatusProperty the {@code StatusProperty} object corresponding to this mapper
	 * @param index the index of the {@code StatusProperty} object to be bound
	 * @param theURI the path of the {@code StatusData} object selected by this mapper
	 * @param theStatus the data being monitored
	 * @param theStatusRegistry the {@code Registry} instance where the status of the data entity being mapped shall be registered.
	 * @param debouncer the {@code TimeBasedDebouncer} passed to the base mapper
	 * @throws DataException if the base mapper cannot be constructed
	 */
	public TransportStreamDataTR101290DataMapper_pcrPidInvalid(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		// Forwards all arguments, including the debouncer, to the base mapper unchanged.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Holds the byte read by the last map call. It keeps its previous value if the getter throws
	 * before the assignment.
	 */
	private byte key;

	/**
	 * Ignores the buffer and reads the value from the parent entity, which must be a TR101290Data
	 * or the cast throws ClassCastException.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((TR101290Data)data.getParent()).getPcrPidInvalid();
		// key is assigned before setData, so it reflects this call even if setData throws.
		setData(key, timestamp);
	}
}
