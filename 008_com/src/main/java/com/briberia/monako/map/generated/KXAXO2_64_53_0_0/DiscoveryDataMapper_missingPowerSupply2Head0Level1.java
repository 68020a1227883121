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
 * Maps the power supply 2 presence value from the parent DiscoveryData, not from the read buffer.
 */
public final class DiscoveryDataMapper_missingPowerSupply2Head0Level1 extends DataDrivenStatusPropertyMapper {
	private byte key;

	/**
	 * @param theStatusProperty StatusProperty the mapper is meant for.
	 * @param theOID The OID to query in order to get the SNMP data.
	 * @param theStatusRegistry The preallocated StatusRegistry in which to store the data
	 *            generated.
	 * @param theURI The URI where the data is located.
	 * @throws DataException In case the mapping is not valid or instanciable.
	 */
	public DiscoveryDataMapper_missingPowerSupply2Head0Level1(String theOID,
		StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
		Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
			debouncer);
	}

	/**
	 * The buffer is left unread, so its position does not change.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The first argument is -1, as in the other Head mappers; the Output mapper passes 0
		// there. Casting requires data's parent to be a DiscoveryData.
		key = ((DiscoveryData)data.getParent()).getPowerSupply2Presence(-1, 0, 1);
		setData(key, timestamp);
	}
}
