/*
 * Groups property mappers under the buffer index they read. Single mappers are inserted, removed,
 * activated, deactivated and queried one at a time, or activated and deactivated all at once. A
 * separate set of single mappers is exposed as an array, as their URIs and as a count.
 */
package com.briberia.monako.map.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.map.IndexedMappers;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.PropertyMapper;

/**
 * A registry of status mappers grouped by buffer index.
 */
public interface IndexedMappersRegistry {

    public IndexedMappers getIndexedMappers(int theIndex);

    public IndexedMappers insert(PropertyMapper aMapper);

    public void remove(PropertyMapper aMapper);

    public void activateAllMappers();

    public void deactivateAll();

    public boolean isActive(PropertyMapper theMapper);

    public void activate(PropertyMapper aMapper);

    public void deactivate(PropertyMapper aMapper);

    public int getSingleMappersCount();

    public Mapper[] getSingleMappers();

    public URINode[] getSingleMappersURIs();
}
