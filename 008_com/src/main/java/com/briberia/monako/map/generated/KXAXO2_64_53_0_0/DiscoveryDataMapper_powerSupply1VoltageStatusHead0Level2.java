/*
 * Turns one byte of the parent discovery record into a status property value. Each map call
 * ignores its read buffer and fetches the byte from the DiscoveryData parent of the inherited
 * data. It then passes that byte, with the call's timestamp, to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level2 extends DataDrivenStatusPropertyMapper {

	/**
	 * Overwritten by every map call, so it only ever holds the latest fetched byte.
	 */
	private byte key;

	public DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level2(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent must be a DiscoveryData, or this cast throws ClassCastException; the getter
		// receives -1, 0, 2 as they stand.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply1VoltageStatus(-1, 0, 2);
		this.setData(this.key, timestamp);
	}
}
