/*
 * Holds a system URI and a data factory fixed at construction and returns them. The URI encoder is
 * not stored here; it is fetched from the data factory on every call.
 */
package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataManager;
import com.briberia.monako.data.spi.URIEncoder;

public class LocalDataManager implements DataManager {

	private final URINode systemURI;

	private final DataFactory dataFactory;

	public LocalDataManager(final URINode theSystemURI,
			final DataFactory theDataFactory) {
		systemURI = theSystemURI;
		dataFactory = theDataFactory;
	}

	public DataFactory getDataFactory() {
		return dataFactory;
	}

	public URINode getSystemURI() {
		return systemURI;
	}

	public URIEncoder getURIEncoder() {
		return dataFactory.getURIEncoder();
	}

}
