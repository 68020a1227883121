package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps the power supply 1 presence value from the parent DiscoveryData, not from buffer contents.
 */
public final class DiscoveryDataMapper_missingPowerSupply1Output1 extends DataDrivenStatusPropertyMapper {
	private byte key;

	/**
	 * @param theStatusProperty StatusProperty the mapper is meant for.
	 * @param theOID The OID to query in order to get the SNMP data.
	 * @param theStatusRegistry The preallocated StatusRegistry in which to store the data
	 *            generated.
	 * @param theURI The URI where the data is located.
	 * @throws DataException In case the mapping is not valid or instanciable.
	 */
	public DiscoveryDataMapper_missingPowerSupply1Output1(String theOID,
		StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
		Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
			debouncer);
	}

	/**
	 * aReadBuffer is left unread, so its position stays unchanged.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Output mappers put 0 or 1 in the first argument, while Head mappers use -1; this one
		// passes 1. The cast fails unless data's parent is a DiscoveryData.
		key = ((DiscoveryData)data.getParent()).getPowerSupply1Presence(1, 0, 0);
		setData(key, timestamp);
	}
}
