/*
 * Lazily supplies the shared DSIFactory, which is the local singleton factory.
 */
package com.briberia.monako.dsi.spi;

import com.briberia.monako.dsi.spi.local.LocalDSIFactory;

public class DSIManager {

    private static DSIFactory factory = null;

    private DSIManager() {
    }

    public static DSIFactory getDSIFactory() {
        // No lock is needed here because getInstance always returns the same instance.
        if (factory == null) {
            factory = LocalDSIFactory.getInstance();
        }
        return factory;
    }

}
