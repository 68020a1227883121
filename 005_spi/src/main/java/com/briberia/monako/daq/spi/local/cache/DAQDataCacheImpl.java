package com.briberia.monako.daq.spi.local.cache;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.EntityProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cache implementation for DAQ
 */
public class DAQDataCacheImpl implements DAQDataCache, DataListener
{
	
	private static final Log log = LogFactory.getLog(DAQDataCacheImpl.class);

	/** Time period for a data to be considered as valid */
	private static volatile long validTimePeriodMS = 5000;

	/** Implementation of daq cache flavor */
	private LocalDAQBridge daq;

	/** URI - Data map to cache data */
    private Map<URINode, CachedData> reg = new HashMap<URINode, CachedData>();

    /** to hold uri bound for listener */
    private Map<URINode, URINode> listeners = new HashMap<URINode, URINode>();
	
	/**
	 * Constructor.
	 * @param daq the DAQ to cache
	 */
	public DAQDataCacheImpl( LocalDAQBridge daq ) {
		this.daq = daq;
	}

	
	/** {@inheritDoc} */
	public Data getData(URINode uri)  
	{
		Data data = null;
		
		CachedData cdata;
		synchronized ( reg ) {
			cdata = reg.get( uri );
		}
		// Evicted keys map to null, so they are handled the same as keys never cached.
		if (cdata != null) {
			if (isCurrent(cdata)) {
				log.debug( "got from cache: uri " + uri  );
                data = cdata.getData();
				return data;
			} else {
				log.debug( "perf: evicted " + uri );
				// After eviction the value is fetched again from the DAQ below.
				evict( uri );
			}
		}
		long now = System.currentTimeMillis();
		// The result is cached even when it is null. It is then served from the cache until it
		// expires.
		data = daq.getData( uri );
		long delay = System.currentTimeMillis() - now;
		// Only fetches slower than 5 ms are logged.
		if ( delay > 5 )
			log.debug( "perf: got from daq " + uri + "  in " + delay + " ms" );
		addCacheEntry(uri, new CachedData(data, System.currentTimeMillis()));
		return data;
	}


	/**
	 * Add a cache entry.
	 * @param uri the uri
	 * @param data the data to cache
	 */
	private void addCacheEntry(URINode uri, CachedData data) {
        synchronized ( reg ) {
            reg.put(uri, data);
        }
		log.debug( "  add to cache for uri: " + uri  );
	}
	
	/**
	 * Evict a cached data.
	 * @param uri the uri
	 */
	private void evict(URINode uri) {
		log.debug( "eviction: uri " + uri  );
        synchronized ( reg ) {
            // Stores null instead of removing the key. Every lookup treats a null value as a miss.
            reg.put(uri, null);
        }
	}

	/** {@inheritDoc} */
	public void fillCache(List<URINode> uris) {
		for (Iterator<URINode> iter = uris.iterator(); iter.hasNext();) {
			URINode uri = iter.next();
			fillCache( uri );
		}
	}
	
	/** {@inheritDoc} */
	public void fillCache(URINode uri) {
		// Null URIs are skipped here, so the list and array overloads skip them too.
		if ( uri == null ) {
			log.info( "uri is null" );
			return;
		}
        CachedData cdata;
        synchronized ( reg ) {
            cdata = reg.get( uri );
        }
        if (cdata != null) {
            if (isCurrent( cdata )) {
                log.info( "  fill cache found cached data. ignoring" );
                return;
            } else {
    			log.info( "  fill cache found old cached data. evicting" );
                evict( uri );
            }
        }
        // Fills asynchronously: the value arrives later through handle.
        addListener( uri );
	}


	/**
	 * Add a listener to a data to cache when new data is received.
	 * @param uri the data uri
	 */
	private void addListener(URINode uri) {
        synchronized (listeners) {
            // The map is used as a set of pending bindings, allowing at most one pending bind per
            // URI until handle removes it.
            if ( listeners.get( uri ) != null ) {
    		    log.debug( " add listener: already listener. ignored" );
    		    return;
            }
            listeners.put( uri, uri );
        }
		log.debug( "  bind " + uri );
		// The DAQ may return the value immediately. That value is handled at once, as if it had
		// been delivered.
		Data data = daq.getData( this, uri );
		if (data != null)
			handle( data, null );
	}

	/**
	 * Get the valid time period.
	 * @return the delay
	 */
	public static long getValidTimePeriodMS() { return validTimePeriodMS; }

	/**
	 * Set the valid time period. Default is 5000 ms.
	 * @param validTimePeriodMS the period in ms.
	 */
	public static void setValidTimePeriodMS( long validTimePeriodMS ) { DAQDataCacheImpl.validTimePeriodMS = validTimePeriodMS; }

	/** 
	 * Check if a cached data is still valid.
	 * @param cdata the cached data
	 * @return true if valid
	 */
	private boolean isCurrent(CachedData cdata) {
		long delta = System.currentTimeMillis() - cdata.getTimestamp();
		// The period is read at check time and shared by all instances, so changing it affects
		// existing entries right away. For example, with 5000 ms an entry stored at t is valid
		// through t+4999.
		return delta < validTimePeriodMS;
	}

	/** {@inheritDoc} */
	public void handle( Data data, Object theArgument ) {
		// The data must be non-null, since its URI is the cache key.
		log.debug( " perf: add to cache for uri: " + data.getURI() );
        
        synchronized (listeners) {
        	// Clearing the pending marker first lets a later fillCache bind this URI again.
        	listeners.remove( data.getURI() );
        }

		addCacheEntry( data.getURI(), new CachedData( data, System.currentTimeMillis() ) );
	}

	/** {@inheritDoc} */
	public void handleDataLoss( URINode theURI ) { }

	/** {@inheritDoc} */
	public void fillCache(EntityProperty[] props) {
		for (int i = 0; i < props.length; i++)
			fillCache( props[i].getURI() );
	}

	/** {@inheritDoc} */
	public void fillCache(URINode[] detectedURIs) {
		for (int i = 0; i < detectedURIs.length; i++)
			fillCache( detectedURIs[i] );
	}

	/** {@inheritDoc} */
	public void clear() {
        synchronized (reg) {
            // Only cached entries are cleared. Pending bindings remain, so fillCache will not
            // rebind those URIs until they are delivered.
            reg.clear();
        }
	}
	
}
