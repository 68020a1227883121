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
 * Maps the power supply 1 presence value from the parent DiscoveryData; the read buffer is not
 * used.
 */
public final class DiscoveryDataMapper_missingPowerSupply1Output0 extends DataDrivenStatusPropertyMapper {
	private byte key;

	/**
	 * @param theStatusProperty StatusProperty the mapper is meant for.
	 * @param theOID The OID to query in order to get the SNMP data.
	 * @param theStatusRegistry The preallocated StatusRegistry in which to store the data
	 *            generated.
	 * @param theURI The URI where the data is located.
	 * @throws DataException In case the mapping is not valid or instanciable.
	 */
	public DiscoveryDataMapper_missingPowerSupply1Output0(String theOID,
		StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
		Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
			debouncer);
	}

	/**
	 * The buffer is ignored, so its position is not advanced.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Output mappers pass 0 or 1 as the first argument, whereas Head mappers pass -1; this one
		// uses 0. The cast needs a DiscoveryData parent.
		key = ((DiscoveryData)data.getParent()).getPowerSupply1Presence(0, 0, 0);
		setData(key, timestamp);
	}
}
