/*
 * Feeds a status property from an already parsed discovery record instead of raw bytes. map reads
 * one byte from the DiscoveryData parent of the inherited data and passes it, with the timestamp,
 * to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level3 extends DataDrivenStatusPropertyMapper {

	/**
	 * Overwritten by every map call; it holds only the latest byte fetched.
	 */
	private byte key;

	public DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level3(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Same getter as the Level2 mapper, with the last argument 3 instead of 2.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply1VoltageStatus(-1, 0, 3);
		this.setData(this.key, timestamp);
	}
}
