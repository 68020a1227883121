/*
 * Keeps, for one buffer index, the property mappers keyed by URI and a separate set of the URIs
 * currently active. A URI can only be activated while a mapper is registered for it. Removing a
 * mapper also drops its URI from the active set, and the index as a whole counts as active while
 * any URI is.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.util.URINode;
import com.briberia.monako.map.IndexedMappers;
import com.briberia.monako.map.PropertyMapper;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * The status mappers of one buffer index, by URI, with the set of the active ones.
 */
public class SimpleIndexedMappers implements IndexedMappers {

    private final int index;

    /**
     * A Hashtable, so a single put or remove is atomic on the table; compound steps such as
     * activateAll run under this object's lock.
     */
    private final Map<URINode, PropertyMapper> mappers = new Hashtable<URINode, PropertyMapper>();

    private final Set<URINode> active = new HashSet<URINode>();

    public SimpleIndexedMappers(int theIndex) {
        this.index = theIndex;
    }

    public int getIndex() {
        return index;
    }

    public void addPropertyMapper(PropertyMapper aMapper) {
        // A second mapper with the same URI replaces the first one.
        mappers.put(aMapper.getURI(), aMapper);
    }

    public synchronized void removePropertyMapper(PropertyMapper aMapper) {
        mappers.remove(aMapper.getURI());
        active.remove(aMapper.getURI());
    }

    public synchronized void activate(URINode theURI) {
        // Unknown URIs are ignored, which keeps the active set a subset of the mapper keys.
        if (mappers.containsKey(theURI)) {
            active.add(theURI);
        }
    }

    public synchronized void deactivate(URINode theURI) {
        active.remove(theURI);
    }

    public synchronized boolean isActive(URINode theURI) {
        return active.contains(theURI);
    }

    public synchronized void activateAll() {
        active.addAll(mappers.keySet());
    }

    public synchronized void deactivateAll() {
        active.clear();
    }

    /**
     * Same effect as deactivateAll: every URI is cleared.
     */
    public synchronized void deactivate() {
        active.clear();
    }

    public synchronized boolean isActive() {
        return !active.isEmpty();
    }
}
