package com.briberia.commons.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from long keys to values. Not synchronized.
 */
public class PrimitiveLongMap
{
    private final Map<Long, Object> map = new HashMap<Long, Object>();

    /**
     * @param aKey the key
     * @return the value under the key, or null
     */
    public Object get(final long aKey)
    {
        return this.map.get(Long.valueOf(aKey));
    }

    /**
     * @param aKey the key
     * @param aValue the value
     * @return the value the key held before, or null
     */
    public Object put(final long aKey, final Object aValue)
    {
        return this.map.put(Long.valueOf(aKey), aValue);
    }
}
