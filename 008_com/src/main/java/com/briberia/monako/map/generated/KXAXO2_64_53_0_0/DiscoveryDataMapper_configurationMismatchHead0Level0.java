/*
 * Computes a status from the parent discovery data instead of device memory: map asks the parent
 * whether the card configuration differs from what was detected for arguments 0 and 0, then passes
 * that byte to the inherited setData along with the timestamp.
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

public final class DiscoveryDataMapper_configurationMismatchHead0Level0 extends DataDrivenStatusPropertyMapper {

	/**
	 * Overwritten on every map call, so it only holds the latest result.
	 */
	private byte key;

	public DiscoveryDataMapper_configurationMismatchHead0Level0(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		
		// The read buffer is never used here; a parent that is not a DiscoveryData makes this cast
		// throw ClassCastException.
		key = ((DiscoveryData)data.getParent()).isCardConfigurationDifferentFromDetected(0, 0);

		setData(key, timestamp);
	}
}
