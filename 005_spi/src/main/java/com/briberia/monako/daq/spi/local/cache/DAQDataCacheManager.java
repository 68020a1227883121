package com.briberia.monako.daq.spi.local.cache;

import com.briberia.monako.daq.spi.local.LocalDAQBridge;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Hands out one data cache per local DAQ.
 */
public final class DAQDataCacheManager {

	private static final Map<LocalDAQBridge, DAQDataCache> caches = new IdentityHashMap<LocalDAQBridge, DAQDataCache>();

	private DAQDataCacheManager() {
	}

	/**
	 * Returns the cache of the given DAQ, creating it on first use.
	 */
	public static synchronized DAQDataCache getInstance(LocalDAQBridge daq) {
		DAQDataCache cache = caches.get(daq);
		if (cache == null) {
			cache = new DAQDataCacheImpl(daq);
			caches.put(daq, cache);
		}
		return cache;
	}

}
