/*
 * Produces a teletext status from the parent WSTData rather than from the buffer. map ignores
 * aReadBuffer, stores the parent's TTXText byte in key and passes it with the timestamp to the
 * inherited setData. The constructor passes the status property, URI, registry and debouncer
 * straight to the superclass.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Auto generated status mapper code.
 *
 */
@SuppressWarnings("PMD")
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {

	/**
	 * Local cache of key values used to get status string values.
	 */
	private byte key;
	
	public VideoDataWSTDataMapper_TTXText(final String theOID, 
			final StatusProperty theStatusProperty, final int index, final URINode theURI, 
			final StatusData theStatus, final Registry theStatusRegistry, 
			final TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** {@inheritDoc} */
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The cast requires the parent to be WSTData; any other parent type throws
		// ClassCastException.
		key = ((WSTData)data.getParent()).getTTXText();
		setData(key, timestamp);
	}
}
