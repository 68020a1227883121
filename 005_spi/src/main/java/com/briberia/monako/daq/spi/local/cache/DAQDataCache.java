package com.briberia.monako.daq.spi.local.cache;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.EntityProperty;

import java.util.List;

/**
 * A cache in front of the local DAQ: data read or filled in is served from the cache while it is
 * recent enough.
 */
public interface DAQDataCache {

	/**
	 * Returns the cached data for the URI, or reads it from the DAQ when it is missing or too old.
	 */
	Data getData(URINode uri);

	/**
	 * Asks the DAQ for the data of the URI; the value is cached when it arrives.
	 */
	void fillCache(URINode uri);

	void fillCache(URINode[] uris);

	void fillCache(List<URINode> uris);

	void fillCache(EntityProperty[] props);

	/**
	 * Drops every cached data.
	 */
	void clear();

}
