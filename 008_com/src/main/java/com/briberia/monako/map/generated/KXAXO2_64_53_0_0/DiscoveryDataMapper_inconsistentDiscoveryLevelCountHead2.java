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
 * Maps one status flag taken from the parent DiscoveryData; the bytes of the read buffer are not
 * consulted.
 */
public final class DiscoveryDataMapper_inconsistentDiscoveryLevelCountHead2 extends DataDrivenStatusPropertyMapper {
	private byte key;

	/**
	 * @param theStatusProperty StatusProperty the mapper is meant for.
	 * @param theOID The OID to query in order to get the SNMP data.
	 * @param theStatusRegistry The preallocated StatusRegistry in which to store the data
	 *            generated.
	 * @param theURI The URI where the data is located.
	 * @throws DataException In case the mapping is not valid or instanciable.
	 */
	public DiscoveryDataMapper_inconsistentDiscoveryLevelCountHead2(String theOID,
		StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
		Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
			debouncer);
	}

	/**
	 * The buffer is ignored, so its position stays where the caller left it.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// This cast needs data's parent to be a DiscoveryData, else ClassCastException; key is
		// recomputed and overwritten on every call.
		key = ((DiscoveryData)data.getParent()).isDiscoveryLevelCountInconsistent(2);
		setData(key, timestamp);
	}
}
