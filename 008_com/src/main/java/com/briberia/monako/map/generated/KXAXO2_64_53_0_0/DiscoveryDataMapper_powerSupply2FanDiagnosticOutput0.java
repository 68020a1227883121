/*
 * Publishes one status property taken from the parent DiscoveryData. On every map call the read
 * buffer is left alone and a byte comes from getPowerSupply2FanDiagnostic. That byte and the
 * timestamp go to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2FanDiagnosticOutput0 extends DataDrivenStatusPropertyMapper {

	private byte key;

	public DiscoveryDataMapper_powerSupply2FanDiagnosticOutput0(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The first argument is 0 here, where the Head0 mappers pass -1; a parent of another type
		// makes the cast throw ClassCastException.
		this.key = ((DiscoveryData)data.getParent()).getPowerSupply2FanDiagnostic(0, 0);
		this.setData(this.key, timestamp);
	}
}
