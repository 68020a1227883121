/*
 * Reads one byte from the parent discovery record and publishes it as a status property. map
 * ignores its buffer, calls getPowerSupply2FanDiagnostic on the DiscoveryData parent, and passes
 * the result with the timestamp to setData.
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

public final class DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level2 extends DataDrivenStatusPropertyMapper {

	private byte key;

	/**
	 * Adds nothing to the superclass setup; all seven arguments are passed through unchanged.
	 */
	public DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level2(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Arguments -1 and 2 are passed as they stand.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanDiagnostic(-1, 2);
		this.setData(this.key, timestamp);
	}
}
