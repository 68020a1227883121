package com.briberia.monako.map;

import com.briberia.commons.util.URINode;

/**
 * The status mappers that share one buffer index, with the ones of them that are active.
 */
public interface IndexedMappers {

    public int getIndex();

    public void addPropertyMapper(PropertyMapper aMapper);

    public void removePropertyMapper(PropertyMapper aMapper);

    public void activate(URINode theURI);

    public void deactivate(URINode theURI);

    public boolean isActive(URINode theURI);

    /** Activates every mapper of the index. */
    public void activateAll();

    /** Deactivates every mapper of the index. */
    public void deactivateAll();

    /** Deactivates the index itself (no mapper of it is read any more). */
    public void deactivate();

    public boolean isActive();
}
