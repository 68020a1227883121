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
 * Maps one status flag from the parent DiscoveryData; nothing is decoded from the read buffer.
 */
public final class DiscoveryDataMapper_inconsistentDiscoveryLevelCountHead3 extends DataDrivenStatusPropertyMapper {
	private byte key;

	/**
	 * @param theStatusProperty StatusProperty the mapper is meant for.
	 * @param theOID The OID to query in order to get the SNMP data.
	 * @param theStatusRegistry The preallocated StatusRegistry in which to store the data
	 *            generated.
	 * @param theURI The URI where the data is located.
	 * @throws DataException In case the mapping is not valid or instanciable.
	 */
	public DiscoveryDataMapper_inconsistentDiscoveryLevelCountHead3(String theOID,
		StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
		Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
			debouncer);
	}

	/**
	 * aReadBuffer is not read, so its position and contents are untouched.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent of data must be a DiscoveryData or the cast throws ClassCastException; key
		// holds only the value from the latest call.
		key = ((DiscoveryData)data.getParent()).isDiscoveryLevelCountInconsistent(3);
		setData(key, timestamp);
	}
}
