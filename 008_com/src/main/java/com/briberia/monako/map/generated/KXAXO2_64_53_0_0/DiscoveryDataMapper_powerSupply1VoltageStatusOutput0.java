/*
 * Publishes one status property from the parent DiscoveryData. On each map call it fetches a byte
 * through getPowerSupply1VoltageStatus and passes that byte with the timestamp to the inherited
 * setData, leaving the read buffer untouched.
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

public final class DiscoveryDataMapper_powerSupply1VoltageStatusOutput0 extends DataDrivenStatusPropertyMapper {

	private byte key;

	/**
	 * Keeps no state of its own beyond key; every argument, debouncer included, goes straight to
	 * the superclass.
	 */
	public DiscoveryDataMapper_powerSupply1VoltageStatusOutput0(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The first argument is 0 here, where the Head0 mappers pass -1.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply1VoltageStatus(0, 0, 0);
		this.setData(this.key, timestamp);
	}
}
