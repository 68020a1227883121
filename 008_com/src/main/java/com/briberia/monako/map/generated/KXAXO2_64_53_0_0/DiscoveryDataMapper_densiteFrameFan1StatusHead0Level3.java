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
 * A DataMapper for Status Property 'densiteFrameFan1Status' on head 0, level 3.
 */
public final class DiscoveryDataMapper_densiteFrameFan1StatusHead0Level3 extends DataDrivenStatusPropertyMapper
{
	/**
	 * The datum.
	 */
	private byte key;

	/**
	 * Creates a new mapper for monitoring Status Property 'densiteFrameFan1Status' on head 0, level 3.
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
	public DiscoveryDataMapper_densiteFrameFan1StatusHead0Level3(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		// All configuration, including the debouncer, is passed unchanged to the superclass. A
		// DataException thrown there propagates, and no mapper is created.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Maps and sets the 'densiteFrameFan1Status' value of the parent discovery data into a GUImonAKO byte.
	 *
	 * @param aReadBuffer The read buffer; not used.
	 * @param timestamp The timestamp of the monitoring event.
	 * @throws DataException if unable to parse or store the data.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The first argument is -1 for every head mapper, where the output mappers pass the output
		// number. The last argument is the level, here 3, the highest among these mappers. The
		// value comes from the parent of data, never from aReadBuffer. A non-DiscoveryData parent
		// throws ClassCastException.
		key = ((DiscoveryData) data.getParent()).getDensiteFrameFan1Status(-1, 0, 3); 
		// key is assigned before this call, so it keeps the value just read even if setData
		// throws.
		setData(key, timestamp);
	}
}
