package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;

import java.util.Comparator;

/**
 * Orders windows by id, so the pool hands out the free scaler with the lowest id first.
 */
public class WindowConfigComparator implements Comparator<WindowConfig> {

    public int compare(final WindowConfig first, final WindowConfig second) {
        return Integer.compare(first.getId(), second.getId());
    }
}
