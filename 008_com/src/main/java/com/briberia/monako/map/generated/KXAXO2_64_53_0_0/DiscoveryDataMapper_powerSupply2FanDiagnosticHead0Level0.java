/*
 * Maps one status property from the parent discovery record. map skips the read buffer and calls
 * getPowerSupply2FanDiagnostic on the DiscoveryData parent of the inherited data. It passes the
 * byte that call returns, with the timestamp, to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level0 extends DataDrivenStatusPropertyMapper {

	private byte key;

	public DiscoveryDataMapper_powerSupply2FanDiagnosticHead0Level0(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// This getter takes two arguments, here -1 and 0; the cast fails with ClassCastException
		// if the parent is another type.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanDiagnostic(-1, 0);
		this.setData(this.key, timestamp);
	}
}
