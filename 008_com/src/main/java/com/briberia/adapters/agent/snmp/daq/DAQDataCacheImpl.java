package com.briberia.adapters.agent.snmp.daq;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperRegistry;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class DAQDataCacheImpl.
 */
public class DAQDataCacheImpl implements DAQDataCache, DataListener {
    /** The Constant log. */
    private static final Log log = LogFactory.getLog(DAQDataCacheImpl.class);

    /** The Constant MIN_DATA_FETCH_PER_GET. */
    private static final int MIN_DATA_FETCH_PER_GET = 2;

    /** The Constant MAX_DATA_FETCH_FOR_BATCH. */
    private static final int MAX_DATA_FETCH_FOR_BATCH = 2;

    /**
     * Cache entries older than this many milliseconds count as stale. The field is static, so
     * every cache instance shares it and setValidTimePeriodMS changes it for all of them. The
     * default is 5000 ms.
     */
    private static volatile long validTimePeriodMS = 5 * 1000;

    private DAQBridge daq;
    /**
     * Cached values keyed by URI, each stored with the time it was added. ConcurrentHashMap
     * rejects null keys and values, so addCacheEntry filters them out first.
     */
    private Map<URINode, CachedData> reg = new ConcurrentHashMap<URINode, CachedData>();
    /** function that translates OIDs to Monako URIs. */
    protected final OidMapperRegistry oidRegistry;
    /**
     * URIs that have been bound through addListener and are still waiting for their first handle
     * call. Every access is guarded by synchronized (listeners).
     */
    private Map<URINode, URINode> listeners = new HashMap<URINode, URINode>();
    /**
     * How many following OIDs fillCache binds after each getData. It is static, so a batch hint
     * given to one instance applies to all.
     */
    private static volatile int fillCountPerGet = MIN_DATA_FETCH_PER_GET;

    /**
     * Instantiates a new dAQ data cache impl.
     *
     * @param daq the daq
     */
    public DAQDataCacheImpl(DAQBridge daq) {
        this.daq = daq;
        oidRegistry = OidMapperManager.getInstance();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.briberia.adapters.agent.snmp.daq.DAQDataCache#getData(com.briberia.commons
     * .util.URINode, com.adventnet.snmp.snmp2.SnmpOID)
     */
    public Data getData(URINode uri, SnmpOID oid) throws DAQException {
        // A current entry is returned without calling the bridge, and a stale one is evicted and
        // fetched again. On both paths the prefetch runs only after the value to return is known.
        CachedData cdata = reg.get(uri);
        if (cdata != null) {
            if (isCurrent(cdata)) {
                log.debug("got from cache: uri " + uri);
                Data data = cdata.getData();
                fillCache(oid);
                return data;
            } else {
                evict(uri);
            }
        }
        // A null result from the bridge is still returned, but it is not cached, so the
        // next call goes to the bridge again.
        Data data = daq.getData(uri);
        if (data != null) {
            addCacheEntry(uri, new CachedData(data, System.currentTimeMillis()));
        }
        fillCache(oid);
        return data;
    }

    /**
     * Adds the cache entry.
     *
     * @param uri the uri
     * @param data the data
     */
    private void addCacheEntry(URINode uri, CachedData data) {
        if (uri == null || data == null) {
            log.warn("Trying to add null value or key. Key:" + uri + " Value:" + data);
            return;
        }
        reg.put(uri, data);
        log.debug("  add to cache for uri: " + uri);
    }

    /**
     * Evict.
     *
     * @param uri the uri
     */
    private void evict(URINode uri) {
        log.debug("eviction: uri " + uri);
        reg.remove(uri);
    }

    /**
     * Fill cache.
     *
     * @param oid the oid
     */
    private void fillCache(SnmpOID oid) {
        if (oid == null) {
            return;
        }
        // Each step moves on from the previous OID. An OID with no mapping or no URI is skipped
        // and the walk continues, while a null next OID ends the walk early.
        String oidS = oid.toString();

        for (int i = 0; i < fillCountPerGet; i++) {
            oidS = oidRegistry.getNextOid(oidS);
            if (oidS == null) {
                log.info("OID is null");
                return;
            }

            OidToMonakoMapping mapping = oidRegistry.getMappingFromOid(oidS, null);
            if (mapping == null) {
                log.info("mapping is null for OID " + oidS);
                continue;
            }
            String uriString = mapping.retreiveResolvedUri();
            URINode uri = URITreeNode.create(uriString);
            if (uri == null) {
                log.info("uri is null for OID " + oidS + "  mapping: " + mapping);
                continue;
            }
            CachedData cdata = reg.get(uri);
            if (cdata != null) {
                if (isCurrent(cdata)) {
                    log.info("  fill cache found cached data. ignoring");
                    continue;
                } else {
                    log.info("  fill cache found old cached data. evicting");
                    evict(uri);
                }
            }
            // not in cache
            addListener(uri);
        }

    }

    /**
     * Adds the listener.
     *
     * @param uri the uri
     */
    private void addListener(URINode uri) {
        // test what is pending
        synchronized (listeners) {
            // The check and the put happen under one lock, so two concurrent fills bind the same
            // URI only once. The bind call itself runs outside the lock.
            if (listeners.get(uri) != null) {
                log.debug(" add listener: already listener. ignored");
                return;
            }
            listeners.put(uri, uri);
        }
        // bind listener
        Data data;
        log.debug("  bind " + uri);
        // The bridge must be a LocalDAQBridge here, or the cast throws. A value the bridge returns
        // at once is cached through handle, just like a later callback.
        try {
            data = ((LocalDAQBridge) daq).getData(this, uri);
        } catch (RuntimeException e) {
            synchronized (listeners) {
                listeners.remove(uri);
            }
            throw e;
        }
        if (data != null) {
            handle(data, null);
        }
    }

    /**
     * Gets the valid time period ms.
     *
     * @return the valid time period ms
     */
    public static long getValidTimePeriodMS() {
        return validTimePeriodMS;
    }

    /**
     * Sets the valid time period ms.
     *
     * @param validTimePeriodMS the new valid time period ms
     */
    public static void setValidTimePeriodMS(long validTimePeriodMS) {
        DAQDataCacheImpl.validTimePeriodMS = validTimePeriodMS;
    }

    /**
     * Checks if is current.
     *
     * @param cdata the cdata
     * @return true, if is current
     */
    private boolean isCurrent(CachedData cdata) {
        // An entry is current while its age is strictly below the period. With 5000 ms, an entry
        // stored at t=10000 is current up to 14999 and stale at 15000.
        long delta = System.currentTimeMillis() - cdata.getTimestamp();
        return delta < validTimePeriodMS;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
     * java.lang.Object)
     */
    public void handle(Data data, Object theArgument) {
        log.debug("  add to cache for uri: " + data.getURI());
        synchronized (listeners) {
            // The pending mark is cleared before the value is stored, so once this entry goes
            // stale a later fill can bind the URI again.
            listeners.remove(data.getURI());
        }
        addCacheEntry(data.getURI(), new CachedData(data, System.currentTimeMillis()));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util
     * .URINode)
     */
    public void handleDataLoss(URINode uri) {
        synchronized (listeners) {
            listeners.remove(uri);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.briberia.adapters.agent.snmp.daq.DAQDataCache#setBatchHint(int)
     */
    public void setBatchHint(int count) {
        // Counts outside 1..49 leave the setting unchanged. Integer division: 2/1=2, 2/2=1 raised
        // to 2, 2/10=0 raised to 2, so with the current constants the result is always
        // MIN_DATA_FETCH_PER_GET.
        if (count > 0 && count < 50) {
            // never fetch fewer than the minimum per get
            int fillCountPerRequest = MAX_DATA_FETCH_FOR_BATCH / count;
            if (fillCountPerRequest < MIN_DATA_FETCH_PER_GET) {
                fillCountPerRequest = MIN_DATA_FETCH_PER_GET;
            }
            fillCountPerGet = fillCountPerRequest;
        }
    }

}
