package com.briberia.commons.util.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of bounded size that drops its least recently used entry when a put goes past the bound.
 * Not synchronized.
 */
public class LeastRecentlyUsedCache<K, V> extends LinkedHashMap<K, V>
{
    private static final long serialVersionUID = 1L;

    private final int maxSize;

    /**
     * @param theMaxSize the number of entries kept
     */
    public LeastRecentlyUsedCache(final int theMaxSize)
    {
        super(16, 0.75f, true);
        this.maxSize = theMaxSize;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> anEldest)
    {
        return size() > this.maxSize;
    }
}
