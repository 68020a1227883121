/*
 * Reads a status byte from the parent DiscoveryData each time map runs, ignoring the supplied
 * buffer. It forwards that byte with the timestamp to setData inherited from
 * DataDrivenStatusPropertyMapper.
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

public final class DiscoveryDataMapper_powerSupply1VoltageStatusOutput1 extends DataDrivenStatusPropertyMapper {

	/**
	 * Only written and read inside map, so it carries just the value of the latest call.
	 */
	private byte key;

	public DiscoveryDataMapper_powerSupply1VoltageStatusOutput1(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Differs from the Output0 mapper only in the first argument, 1 instead of 0.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply1VoltageStatus(1, 0, 0);
		this.setData(this.key, timestamp);
	}
}
