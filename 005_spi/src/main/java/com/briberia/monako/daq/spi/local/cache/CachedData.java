package com.briberia.monako.daq.spi.local.cache;

import com.briberia.monako.data.Data;

/**
 * A data held by the DAQ data cache with the time it was cached.
 */
public final class CachedData {

	private final Data data;

	private final long timestamp;

	public CachedData(Data data, long timestamp) {
		this.data = data;
		this.timestamp = timestamp;
	}

	public Data getData() {
		return data;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
