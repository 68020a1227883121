/*
 * Marks an Observer that also offers a cache-clearing callback.
 */
package com.briberia.store.hibernatedb.event;

import java.util.Observable;
import java.util.Observer;

public interface CacheableObserver extends Observer {
    public void clearCache(Observable obs, Object arg);
}
