/*
 * Maps a status property from the parsed parent record instead of the raw buffer. Each map call
 * fetches a byte from the DiscoveryData parent with getPowerSupply2FanDiagnostic and forwards it,
 * with its timestamp, to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level3 extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the latest fetched byte; each map call overwrites it before use.
	 */
	private byte key;

	public DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level3(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Passes -1 and 3, so only the second argument differs from the other Head0 diagnostic
		// mappers.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanDiagnostic(-1, 3);
		this.setData(this.key, timestamp);
	}
}
