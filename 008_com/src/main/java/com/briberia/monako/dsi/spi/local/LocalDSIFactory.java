/*
 * Eager singleton factory that creates one LocalDataService on first request and returns it on
 * every later call.
 */
package com.briberia.monako.dsi.spi.local;

import com.briberia.monako.dsi.spi.DSIFactory;
import com.briberia.monako.dsi.spi.DataServiceInterface;

final public class LocalDSIFactory implements DSIFactory {
    private static DataServiceInterface dsi = null;

    private LocalDSIFactory() {}

    /** Eager singleton implementation. */
    private static final LocalDSIFactory fINSTANCE = new LocalDSIFactory();

    public static LocalDSIFactory getInstance() { return fINSTANCE; }

    /**
     * Synchronized so that concurrent first calls build only one service.
     */
    public synchronized DataServiceInterface getDataService() {
        if(dsi == null) {
            dsi = new LocalDataService();
        }
        return dsi;
    }

}
