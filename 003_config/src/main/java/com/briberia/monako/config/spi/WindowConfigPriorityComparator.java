package com.briberia.monako.config.spi;

import com.briberia.monako.config.local.AXOWindowConfig;

import java.util.Comparator;

/**
 * Orders windows by ascending priority: the window on top comes last.
 */
public class WindowConfigPriorityComparator implements Comparator<AXOWindowConfig> {

    public int compare(final AXOWindowConfig first, final AXOWindowConfig second) {
        return Integer.compare(first.getPriority(), second.getPriority());
    }
}
