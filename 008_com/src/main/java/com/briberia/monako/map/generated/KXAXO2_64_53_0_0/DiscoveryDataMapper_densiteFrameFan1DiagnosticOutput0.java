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
 * A DataMapper for Status Property 'densiteFrameFan1Diagnostic' on output 0.
 */
public final class DiscoveryDataMapper_densiteFrameFan1DiagnosticOutput0 extends DataDrivenStatusPropertyMapper
{
	/**
	 * The datum.
	 */
	private byte key;

	/**
	 * Creates a new mapper for monitoring Status Property 'densiteFrameFan1Diagnostic' on output 0.
	 *
	 * @param theOID            The OID of the Status Group to which this Status Property belongs.
	 * @param theStatusProperty The Status Property to monitor.
	 * @param index             The Status Property index.
	 * @param theURI            The {@link URINode} for interpreting the Status Group's 'row index'.
	 * @param theStatus         The GUImonAKO Status with which to associate this new mapper.
	 * @param theStatusRegistry The {@link Registry} to use.
	 * @param debouncer         A filter to debounce the Status Property.
	 * @throws DataException if unable to configure the mapper.
	 */
	public DiscoveryDataMapper_densiteFrameFan1DiagnosticOutput0(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		// All configuration, including the debouncer, is passed unchanged to the superclass. A
		// DataException thrown there propagates, and no mapper is created.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Maps and sets the 'densiteFrameFan1Diagnostic' value of the parent discovery data into a GUImonAKO byte.
	 *
	 * @param aReadBuffer The read buffer; not used.
	 * @param timestamp The timestamp of the monitoring event.
	 * @throws DataException if unable to parse or store the data.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The value comes from the parent of data, not from aReadBuffer, so the buffer is never
		// read or moved. A parent that is not a DiscoveryData throws ClassCastException. A null
		// parent throws NullPointerException. The arguments (0, 0) select output 0; the Output1
		// mapper passes (1, 0).
		key = ((DiscoveryData) data.getParent()).getDensiteFrameFan1Diagnostic(0, 0); 
		// key is assigned before this call, so it keeps the value just read even if setData
		// throws.
		setData(key, timestamp);
	}
}
