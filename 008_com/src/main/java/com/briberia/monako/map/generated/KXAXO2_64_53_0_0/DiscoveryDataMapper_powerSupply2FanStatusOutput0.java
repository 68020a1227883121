/*
 * Publishes one status property taken from the parent DiscoveryData. map skips its buffer, gets a
 * byte from getPowerSupply2FanStatus, and passes that byte with the timestamp to setData inherited
 * from DataDrivenStatusPropertyMapper.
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

public final class DiscoveryDataMapper_powerSupply2FanStatusOutput0 extends DataDrivenStatusPropertyMapper {

	/**
	 * Overwritten on each call, so only the latest byte is kept.
	 */
	private byte key;

	public DiscoveryDataMapper_powerSupply2FanStatusOutput0(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The first argument is 0 here, where the Head0 status mappers pass -1; the cast throws
		// ClassCastException for a parent of another type.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanStatus(0, 0, 0);
		this.setData(this.key, timestamp);
	}
}
