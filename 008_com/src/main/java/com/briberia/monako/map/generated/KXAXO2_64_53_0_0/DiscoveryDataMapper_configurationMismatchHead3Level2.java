/*
 * Reads one byte from the discovery entity that owns this mapper's data and publishes it as the
 * status value. It calls isCardConfigurationDifferentFromDetected with first argument 3 and second
 * argument 2, using the caller's timestamp.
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

/**
 * DiscoveryDataMapper_configurationMismatchHead3Level2 maps discovery message onto a StatusOID.
 * This file was generated. Edits might be lost during re-generation!
 */
public final class DiscoveryDataMapper_configurationMismatchHead3Level2 extends DataDrivenStatusPropertyMapper {
	/**
	 * Byte produced by the latest map call. It is reassigned each time, so no value from an
	 * earlier call is reused.
	 */
	private byte key;

	/**
	 * Creates a DiscoveryDataMapper_configurationMismatchHead3Level2.
	 */
	public DiscoveryDataMapper_configurationMismatchHead3Level2(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
			Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		// The superclass constructor does all the setup and receives every argument as given.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent of data must be a DiscoveryData; otherwise the cast throws ClassCastException
		// before setData runs.
		key = ((DiscoveryData) data.getParent()).isCardConfigurationDifferentFromDetected(3,2);
		setData(key,timestamp);
	}
}
