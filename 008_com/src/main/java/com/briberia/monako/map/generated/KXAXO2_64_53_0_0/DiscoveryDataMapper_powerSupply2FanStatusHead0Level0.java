/*
 * Maps one status property from the parent discovery record. map ignores the read buffer and calls
 * getPowerSupply2FanStatus on the DiscoveryData parent of the inherited data. It passes the
 * returned byte with the timestamp to the inherited setData.
 */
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

public final class DiscoveryDataMapper_powerSupply2FanStatusHead0Level0 extends DataDrivenStatusPropertyMapper {

	private byte key;

	public DiscoveryDataMapper_powerSupply2FanStatusHead0Level0(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Three arguments, -1, 0, 0, go to the getter as they stand; the cast throws
		// ClassCastException if the parent is not a DiscoveryData.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanStatus(-1, 0, 0);
		this.setData(this.key, timestamp);
	}
}
