package com.briberia.commons.region;

import java.awt.Rectangle;

/**
 * Implementations change the passed rectangle in place and return nothing.
 */
public interface RegionFilter {
    /**
     * 
     * @param aBounds - provides the origin to adjust
     */
    public void adjustBounds(Rectangle aBounds);
}
