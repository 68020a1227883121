/*
 * Supplies a status property value from the parent DiscoveryData rather than from the read buffer.
 * Each map call fetches one byte with getPowerSupply2FanDiagnostic and hands it with the timestamp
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

public final class DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level1 extends DataDrivenStatusPropertyMapper {

	/**
	 * Replaced on every map call, so it reflects only the last fetched byte.
	 */
	private byte key;

	public DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level1(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The second argument, 1, is the only difference from the Level0 mapper.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanDiagnostic(-1, 1);
		this.setData(this.key, timestamp);
	}
}
